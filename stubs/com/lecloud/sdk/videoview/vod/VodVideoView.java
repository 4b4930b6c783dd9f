package com.lecloud.sdk.videoview.vod;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lecloud.sdk.player.IPlayer;

/**
 * Stand-in for the video player's view, a renderer that is not rebuilt: it draws no video. Its
 * player prepares a source (event 208) and starts, keeps the position on a clock, completes (202)
 * at the end and reports an unusable source as an error (205, status 5); retry() prepares again.
 * A source is a Bundle whose "vu" names the video ("duration" in ms, 5 minutes when absent) or a
 * URL that starts with http; anything else is unusable.
 */
public class VodVideoView extends RelativeLayout {

    private static final long DEFAULT_DURATION = 5 * 60 * 1000;

    protected IPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VodVideoView(Context context) {
        super(context);
        ImageView loadingLine = new ImageView(context);
        loadingLine.setId(com.lecloud.skin.R.id.letv_skin_v4_letv_iv_loading_line);
        addView(loadingLine, new LayoutParams(LayoutParams.MATCH_PARENT, 4));
        player = new ClockPlayer();
    }

    public void setDataSource(Bundle bundle) {
        // Usability rests only on a non-empty "vu", and the length comes from the caller's
        // "duration" key, whereas the library's player learns a video's length from the video it
        // loads.
        boolean usable = bundle != null && !TextUtils.isEmpty(bundle.getString("vu"));
        ((ClockPlayer) player).prepare(usable, usable ? bundle.getLong("duration", DEFAULT_DURATION) : 0);
    }

    public void setDataSource(String url) {
        boolean usable = url != null && url.startsWith("http");
        ((ClockPlayer) player).prepare(usable, DEFAULT_DURATION);
    }

    public void onResume() {
    }

    public void onPause() {
        if (player != null) player.pause();
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    protected void notifyPlayerEvent(int event, Bundle bundle) {
    }

    private class ClockPlayer implements IPlayer {

        private boolean usable;
        private long duration;
        private long position;
        private long startedAt;
        private boolean playing;
        private int status;

        private final Runnable completion = new Runnable() {
            @Override
            public void run() {
                position = duration;
                playing = false;
                status = 4;
                notifyPlayerEvent(202, new Bundle());
            }
        };

        void prepare(boolean usable, long duration) {
            handler.removeCallbacksAndMessages(null);
            this.usable = usable;
            this.duration = duration;
            position = 0;
            playing = false;
            status = 1;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ClockPlayer.this.usable) {
                        start();
                        notifyPlayerEvent(208, new Bundle());
                    } else {
                        status = 5;
                        Bundle error = new Bundle();
                        error.putInt("status_code", 500);
                        notifyPlayerEvent(205, error);
                    }
                }
            });
        }

        @Override
        public void start() {
            if (!usable || playing) return;
            if (position >= duration) position = 0;
            playing = true;
            status = 2;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(completion, duration - position);
        }

        @Override
        public void pause() {
            if (!playing) return;
            position = getCurrentPosition();
            playing = false;
            status = 3;
            handler.removeCallbacks(completion);
        }

        @Override
        public void seekTo(long to) {
            boolean wasPlaying = playing;
            pause();
            position = Math.max(0, Math.min(to, duration));
            if (wasPlaying) start();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public long getCurrentPosition() {
            return playing ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
        }

        @Override
        public long getDuration() {
            return duration;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public void retry() {
            prepare(usable, duration);
        }
    }
}
