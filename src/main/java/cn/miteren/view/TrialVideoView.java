/*
 * Wraps the LeCloud VodVideoView with its own control overlay, a buy prompt, a seek bar marked
 * with time points and an optional trial limit. Each data-source call goes through showVideoView,
 * which records the source and start position, shows the player layout and wires the seek bar. The
 * prepared event then enables seeking, seeks to the saved position and starts ProgressTask, which
 * sends message 10 to the handler once a second. That handler moves the time text and seek bar,
 * fires the time-node listener when the current second has a point, and stops a trial at its
 * limit. Pause and resume save and restore the position in seconds, and a play error triggers one
 * automatic reload.
 */
package cn.miteren.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.bean.VideoPointBean;
import cn.miteren.listener.OnRecordVodGoodListener;
import cn.miteren.interf.OnVideoTimeNodeListenter;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LayoutUtils;
import cn.miteren.utils.LogUtils;

import com.huazhike.topicsstudy.R;
import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.vod.VodVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 默认播放器
 */
public class TrialVideoView extends VodVideoView implements View.OnClickListener {

    private RelativeLayout buyRootView;//未购课布局
    private TextView buyNowText;//立即购买
    private TextView statusText;//课程状态
    private LinearLayout videoRootView;//播放器布局
    private LinearLayout playerLayout;//播放器控制布局
    private ImageView backButton;//返回
    private TextView titleText;//标题
    private RelativeLayout playerContainer;//播放器的容器
    private ImageView coverImage;//封面
    private ProgressBar loadingBar;//加载动画
    private LinearLayout loadingLayout;//加载布局
    private LinearLayout resetLayout;//刷新布局
    private LinearLayout detailLayout;//播放管理器
    private ImageView startButton;//播放和暂停按钮
    private TextView currentTimeText;//当前时间
    private VideoPointSeekBar seekBar;//进度条带打点
    private TextView maxTimeText;//总时间
    private ImageView fullScreenButton;//全屏按钮
    private RelativeLayout bgLayout;//点击切换控制栏
    private Context context;
    /**
     * Allows one automatic reload after a play error. It is cleared on the first error, and
     * nothing in this class sets it back.
     */
    private boolean canRetry = true;
    private ProgressTask progressTask;
    /**
     * True while the once-a-second progress loop should keep rescheduling itself; the start button
     * only launches a new loop when this is false.
     */
    private boolean timerRunning = true;
    private boolean controlsVisible = true;
    /**
     * Set after the user taps the reload layout; from then on the prepared event skips the
     * saved-position seek.
     */
    private boolean userReset = false;
    PlayState playState;
    /**
     * Saved position in whole seconds, not milliseconds: onPause divides by 1000, and both seeks
     * multiply it back.
     */
    private long lastPlayPosition;
    private String videoUrl;
    /**
     * Source kept for retryPlayback; it is null when the video was set by URL.
     */
    private Bundle sourceBundle;
    /**
     * Trial limit in seconds, applied by the tick handler only when previewMode is 2.
     */
    private int previewSeconds;
    private int previewMode;

    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that creates the view; message 10 is the progress tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10:
                    // A missing player stops the loop: ProgressTask then sees timerRunning false
                    // and stops reposting itself.
                    if (player == null) {
                        timerRunning = false;
                    } else {
                        if (player.isPlaying()) {
                            timerRunning = true;
                            long pos = player.getCurrentPosition();
                            currentTimeText.setText(AppUtils.formatTime(pos));
                            // The seek bar's max is the duration in milliseconds (set on prepare),
                            // so the position goes in unchanged.
                            seekBar.setProgress((int) pos);
                            // Points are keyed by whole seconds; for example, a position of 12,345
                            // ms looks up key 12.
                            int seekValue = (int) (pos / 1000);
                            if (timePointMap != null && timePointMap.containsKey(seekValue)) {
                                Observable.timer(0, TimeUnit.SECONDS)
                                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                if (timeNodeListener != null) {
                                                    // Controls are shown first so the coordinates passed
                                                    // below come from a visible detail layout. x is the
                                                    // point's offset on the bar plus the bar's left
                                                    // edge, and y is the bar's top plus the detail
                                                    // layout's top.
                                                    if (!controlsVisible) {
                                                        toggleControls();
                                                    }
                                                    timeNodeListener.arrivalTimeNode(seekValue,
                                                            timePointMap.get(seekValue),
                                                            seekBar.getTimePointX(seekValue) + seekBar.getX(),
                                                            seekBar.getY() + detailLayout.getY());
                                                }
                                            }
                                        });
                            }
                            // Trial check example: with previewSeconds 30, a tick at 31,200 ms
                            // gives second 31, which is over 30. Playback is put back to 30,000
                            // ms, paused and reported as ended; second 30 itself still plays.
                            if (previewMode == 2) {
                                long currentSecond = pos / 1000;
                                if (currentSecond > previewSeconds) {
                                    startButton.setImageResource(com.star.masklibrary.R.attr.tabTextAppearance);
                                    getPlayer().seekTo(previewSeconds * 1000);
                                    getPlayer().pause();
                                    if (recordVodGoodListener != null)
                                        recordVodGoodListener.onTrialEnd();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    public TrialVideoView(Context context) {
        super(context);
        this.context = context;
        // The map must exist before setPointData or the tick handler reads it, so it is created
        // before the views.
        timePointMap = new HashMap<>();
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        View record_total_layout = AppUtils.inflate(R.layout.record_total_layout);
        addView(record_total_layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        buyRootView = (RelativeLayout) record_total_layout.findViewById(R.id.record_buy_rootview);
        buyNowText = (TextView) record_total_layout.findViewById(R.id.record_rightnow_buy);
        statusText = (TextView) record_total_layout.findViewById(R.id.record_status_content);
        videoRootView = (LinearLayout) record_total_layout.findViewById(R.id.record_video_rootview);
        playerLayout = (LinearLayout) record_total_layout.findViewById(R.id.online_plyayer_ll);
        backButton = (ImageView) record_total_layout.findViewById(R.id.online_player_back);
        titleText = (TextView) record_total_layout.findViewById(R.id.online_play_title);
        playerContainer = (RelativeLayout) record_total_layout.findViewById(R.id.online_player);
        coverImage = (ImageView) record_total_layout.findViewById(R.id.online_iv_bg);
        loadingBar = (ProgressBar) record_total_layout.findViewById(R.id.online_player_pb);
        loadingLayout = (LinearLayout) record_total_layout.findViewById(R.id.video_play_loading);
        resetLayout = (LinearLayout) record_total_layout.findViewById(R.id.video_play_reset_player);
        detailLayout = (LinearLayout) record_total_layout.findViewById(R.id.online_detail);
        startButton = (ImageView) record_total_layout.findViewById(R.id.online_img_start);
        currentTimeText = (TextView) record_total_layout.findViewById(R.id.online_txt_cur_time);
        seekBar = (VideoPointSeekBar) record_total_layout.findViewById(R.id.online_seekbar);
        maxTimeText = (TextView) record_total_layout.findViewById(R.id.online_txt_max_time);
        fullScreenButton = (ImageView) record_total_layout.findViewById(R.id.online_full_screen);
        bgLayout = (RelativeLayout) record_total_layout.findViewById(R.id.video_play_n_bgg);
        record_total_layout.findViewById(R.id.record_back_this).setOnClickListener(this);
        startButton.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        coverImage.setLayoutParams(LayoutUtils.getRatioParams(AppUtils.getContext(), 16, 9));
        // Kept disabled until the prepared event, so no drag reaches a player whose duration isn't
        // known yet.
        seekBar.setEnabled(false);
    }


    @Override
    public long getCurrentPosition() {
        // Reads the position in milliseconds straight from the inner player.
        return player.getCurrentPosition();
    }

    //标题
    public void setVideoTitle(String outline_title) {
        titleText.setText("" + outline_title);
    }

    //立即购买框
    public TextView showBuyPrompt(String buyStr, String tips) {
        // Swaps the video layout for the buy layout and returns the buy text so the caller can
        // attach its own click handling; an empty buyStr hides that text.
        buyRootView.setVisibility(View.VISIBLE);
        videoRootView.setVisibility(View.GONE);
        buyNowText.setText("" + buyStr);
        statusText.setText("" + tips);
        if (TextUtils.isEmpty(buyStr))
            buyNowText.setVisibility(View.GONE);
        return buyNowText;
    }

    public IPlayer getPlayer() {
        return player;
    }

    //正常加载视频地址
    @Override
    public void setDataSource(Bundle bundle) {
        super.setDataSource(bundle);
        // Starts from position 0, and a bundle set this way is remembered for retries.
        showVideoView(bundle, 0);
    }

    //正常加载视频地址
    @Override
    public void setDataSource(String url) {
        super.setDataSource(url);
        // The URL is kept because showVideoView sets sourceBundle to null here, and retryPlayback
        // then reloads by URL.
        videoUrl = url;
        showVideoView(null, 0);
    }

    /**
     * @param bundle
     * @param previewMode    为2时播放到previewSeconds后暂停
     * @param previewSeconds 试看秒数
     */
    public void setPreviewDataSource(Bundle bundle, int previewMode, int previewSeconds) {
        super.setDataSource(bundle);
        // Only this method writes the trial settings, so they stay in force through later plain
        // setDataSource calls, including retries.
        this.previewMode = previewMode;
        this.previewSeconds = previewSeconds;
        showVideoView(bundle, 0);
    }

    //加载位置后加载视频
    public void setDataSourceFrom(Bundle bundle, int playingPosition) {
        super.setDataSource(bundle);
        // playingPosition is in seconds; the prepared event multiplies it by 1000 after clamping
        // it to the duration.
        showVideoView(bundle, playingPosition);
    }

    //显示播放相关布局
    public void showVideoView(Bundle bundle, final long lastTime) {
        // Each call makes a fresh ProgressTask and replaces the seek bar listener; both come into
        // use once the player reports prepared.
        this.sourceBundle = bundle;
        lastPlayPosition = lastTime;

        LogUtils.log("PLAY_PREPARED showVideoView lastTime:" + lastTime);
        progressTask = new ProgressTask();
        buyRootView.setVisibility(View.GONE);
        videoRootView.setVisibility(View.VISIBLE);
        // 设置自带的加载图片帧动画
        ImageView iv_loading_line = (ImageView) findViewById(com.lecloud.skin.R.id.letv_skin_v4_letv_iv_loading_line);
        iv_loading_line.setBackgroundResource(com.lecloud.skin.R.drawable.letv_skin_v4_loading);
        AnimationDrawable loading_animation = (AnimationDrawable) iv_loading_line.getBackground();
        loading_animation.start(); // 开始播放动画
        // Landscape lets the player fill its parent, while portrait keeps a 16:9 box.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            playerContainer.setLayoutParams(LayoutUtils.getRatioParams(AppUtils.getContext(), 16, 9));
        }
        bgLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar1) {
                // With the bar's max set to the duration, this maps progress back to milliseconds.
                // Releasing at the very end, say 600,000 of 600,000, becomes 598,000 so the seek
                // lands just before the end.
                int value = (int) ((seekBar.getProgress() * player.getDuration()) / seekBar.getMax());

                if (value >= player.getDuration()) {
                    value = (int) (player.getDuration() - 2000);
                }
                player.seekTo(value);
                //处于错误状态时重新尝试播放
                if (needsRetry()) {
                    player.retry();
                }
                LogUtils.log("onStopTrackingTouch value:" + value + ";;duration:" + player.getDuration());
                currentTimeText.setText(AppUtils.formatTime(value));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar1) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar1, int progress, boolean fromUser) {
                // This also runs when the tick handler sets the progress, so the time text follows
                // both dragging and playback.
                int value = (int) ((seekBar.getProgress() * player.getDuration()) / seekBar.getMax());

                currentTimeText.setText(AppUtils.formatTime(value));
            }
        });

    }

    //打点数据
    private List<VideoPointBean.Data> timePoints;
    private OnVideoTimeNodeListenter timeNodeListener;

    /**
     * Points with the same Time keep the last one in the map. A null list just empties the map, so
     * no time-node events fire.
     */
    public void setPointData(List<VideoPointBean.Data> timePoints) {
        this.timePoints = timePoints;
        seekBar.setTimePointData(timePoints);
        timePointMap.clear();
        //转换成map方便定位
        if (timePoints != null) {
            for (VideoPointBean.Data point : timePoints) {
                timePointMap.put(point.Time, point);
            }
        }
    }

    private Map<Integer, VideoPointBean.Data> timePointMap;

    //打点监听
    public void setOnVideoTimeNodeListenter(OnVideoTimeNodeListenter listenter) {
        this.timeNodeListener = listenter;

    }

    //显示和隐藏布局
    public void toggleControls() {
        // Both bars are shown or hidden together, so their visibility never differs.
        controlsVisible = !controlsVisible;
        if (controlsVisible) {
            playerLayout.setVisibility(VISIBLE);
            detailLayout.setVisibility(VISIBLE);
        } else {
            playerLayout.setVisibility(GONE);
            detailLayout.setVisibility(GONE);
        }
        if (controlsVisible) {
            Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                }
            });
        }
    }

    //恢复播放的时候显示
    @Override
    public void onResume() {
        super.onResume();
        // Only a pause recorded by onPause restores playback here: it seeks back to the saved
        // second, starts the player and resets the button image.
        if (playState != null && playState == PlayState.PAUSE) {
            playState = PlayState.PLAYING;
            player.seekTo(lastPlayPosition * 1000);
            player.start();
            startButton.setImageResource(com.star.masklibrary.R.attr.popupTheme);
        }
    }

    /**
     * 播放
     */
    public void play() {
        startButton.setImageResource(com.star.masklibrary.R.attr.popupTheme);
        player.start();
    }

    /**
     * 暂停
     */
    public void pausePlayback() {
        startButton.setImageResource(com.star.masklibrary.R.attr.tabTextAppearance);
        player.pause();
    }

    //是否处于播放错误状态
    public boolean needsRetry() {
        // Also false when no player is set.
        return player != null && player.getStatus() == 5;
    }

    //播放暂停时
    @Override
    public void onPause() {
        super.onPause();
        playState = PlayState.PAUSE;
        // Truncated to whole seconds, so a pause at 83,750 ms resumes at 83,000 ms.
        lastPlayPosition = player.getCurrentPosition() / 1000;
        startButton.setImageResource(com.star.masklibrary.R.attr.tabTextAppearance);
    }

    enum PlayState {
        PLAYING, PAUSE
    }

    //播放器事件
    @Override
    protected void notifyPlayerEvent(int event, Bundle bundle) {
        // The base class handles the event first, and the switch adds this view's own UI changes
        // on top.
        super.notifyPlayerEvent(event, bundle);
        switch (event) {
            case 208://加载完成准备播放
                LogUtils.log("视频准备");
                // Seeking is allowed only from here on, because the duration is now known.
                seekBar.setEnabled(true);
                bgLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                loadingBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                startButton.setImageResource(com.star.masklibrary.R.attr.popupTheme);
                resetLayout.setVisibility(View.GONE);
                maxTimeText.setText(" / " + AppUtils.formatTime(player.getDuration()));
                // Drops the loop an earlier source left queued, so one tick runs per view.
                handler.removeCallbacksAndMessages(null);
                new Thread(progressTask).start();
                if (!userReset) {
                    LogUtils.log("PLAY_PREPARED lastTime:" + lastPlayPosition);
                    // Clamps a saved second that is past the end: a duration of 125,000 ms gives
                    // 125 s, so a saved 200 becomes 123 and the seek goes to 123,000 ms.
                    if (lastPlayPosition > (player.getDuration() / 1000)) {
                        lastPlayPosition = (player.getDuration() / 1000) - 2;
                    }
                    player.seekTo(lastPlayPosition * 1000);
                }
                long duration = player.getDuration();
                // The max is set in milliseconds to match the tick's setProgress, and the time
                // points are handed to the bar again after it.
                seekBar.setMax((int) duration);
                if (timePoints != null)
                    seekBar.setTimePointData(timePoints);
                break;

            case 206://播放信息
                int code = bundle.getInt("status_code");
                LogUtils.log("PLAY_INFO code:" + code);
                // Two status codes switch the loading bar on and off; bringToFront keeps it above
                // its sibling views.
                if (code == 500004) {
                    loadingBar.setVisibility(VISIBLE);
                    loadingBar.bringToFront();
                }
                if (code == 500005) {
                    loadingBar.setVisibility(GONE);
                }
                break;

            case 202://播放完成
                LogUtils.log("视频播放完成");
                // The reload layout appears, and seeking stays blocked until the next prepared
                // event.
                resetLayout.setVisibility(View.VISIBLE);
                seekBar.setEnabled(false);
                break;

            case 205://播放出错
                bundle.getInt("status_code");
                Toast.makeText(AppUtils.getContext(), "视频播放出错,正在尝试重新播放..", Toast.LENGTH_SHORT).show();
                LogUtils.log("视频出错");
                resetLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // Only the first error reloads; later errors leave the loading layout showing.
                if (canRetry) {
                    canRetry = false;
                    retryPlayback();
                }
                break;
            default:
                break;
        }
    }

    private void retryPlayback() {
        // A source set by URL has no bundle, so it is replayed by URL; otherwise the saved bundle
        // is used. Either way showVideoView runs again with position 0.
        if (sourceBundle == null && !TextUtils.isEmpty(videoUrl)) {
            setDataSource(videoUrl);
        } else {
            setDataSource(sourceBundle);
        }
    }

    private OnRecordVodGoodListener recordVodGoodListener;

    public void setOnRecordVodGoodListener(OnRecordVodGoodListener listener) {
        recordVodGoodListener = listener;

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both finish calls cast the context, so the view must live directly in an Activity.
            case R.id.record_back_this:
                ((Activity) getContext()).finish();
                break;
            case R.id.online_player_back:
                // In landscape, back returns to portrait with the 16:9 layout; in portrait it
                // closes the activity.
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    playerContainer.setLayoutParams(LayoutUtils.getRatioParams(AppUtils.getContext(), 16, 9));
                } else
                    ((Activity) context).finish();
                break;
            case R.id.online_img_start:
                // A tap while playing pauses and returns. Otherwise it restarts the progress loop
                // if it had stopped, then plays.
                if (player.isPlaying()) {
                    startButton.setImageResource(com.star.masklibrary.R.attr.tabTextAppearance);
                    player.pause();
                    return;
                }
                if (!timerRunning) {
                    timerRunning = true;
                    new Thread(progressTask).start();
                }
                player.start();
                startButton.setImageResource(com.star.masklibrary.R.attr.popupTheme);
                break;
            case R.id.online_full_screen:
                // Toggles orientation and resizes the container to match: full parent in
                // landscape, 16:9 in portrait.
                if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    playerContainer.setLayoutParams(LayoutUtils.getRatioParams(AppUtils.getContext(), 16, 9));
                } else {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    playerContainer.setLayoutParams(layoutParams);
                }

                break;
            case R.id.video_play_reset_player:
                resetLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                retryPlayback();
                // Set after the reload so the next prepared event skips the saved-position seek,
                // leaving playback at the start.
                userReset = true;
                break;
            case R.id.video_play_n_bgg:
                toggleControls();
                break;
        }
    }

    /**
     * 销毁对象
     */
    @Override
    public void onDestroy() {
        try {
            // A failure in the base cleanup is only printed, so the steps below still run.
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        context = null;
        // Clearing the flag and the handler's queue ends the progress loop; no further tick is
        // delivered.
        timerRunning = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (player != null) {
            player = null;
        }
        if (progressTask != null) {
            progressTask = null;
        }

    }

    /**
     * One tick of the progress loop. While timerRunning is true and a player is set, it asks the
     * handler for one update and schedules itself again a second later; otherwise it returns and
     * the loop ends.
     */
    class ProgressTask implements Runnable {
        @Override
        public void run() {
            if (timerRunning) {
                if (player == null) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 10;
                handler.sendMessage(msg);
                // Posts whatever the progressTask field holds, not necessarily this instance. The
                // prepared event clears the queue before it starts a loop, so only one goes on.
                handler.postDelayed(progressTask, 1000);
            }
        }
    }
}
