/*
 * Tests the trial video view by driving its player on Robolectric's main looper clock. A source is
 * set, the prepared event starts the view's one-second tick, and the looper is then advanced to
 * move playback. Along the way the tests check the time labels, seek bar, time-point callback,
 * trial stop, error retry, pause and resume, completion reload, and the full-screen, buy-prompt
 * and back controls. The player's position follows SystemClock and its events are main-looper
 * messages, so nothing moves until idle or idleFor runs. Where a callback can land after the
 * looper step, the tests poll with TestSupport.waitUntil.
 */
package cn.miteren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.miteren.TestSupport;
import cn.miteren.activity.SelfContentActivity;
import cn.miteren.bean.VideoPointBean;

@RunWith(RobolectricTestRunner.class)
public class TrialVideoViewTest {

    private final Activity activity = Robolectric.buildActivity(SelfContentActivity.class).setup().get();
    private final TrialVideoView video = new TrialVideoView(activity);
    private final SeekBar seekBar;

    public TrialVideoViewTest() {
        // Attaching the view as the activity's content puts it in a window, so its ids can be
        // found and its controls clicked.
        activity.setContentView(video);
        seekBar = video.findViewById(R.id.online_seekbar);
    }

    /**
     * A non-empty "vu" makes the player treat the source as usable, and "duration" sets its length
     * in milliseconds.
     */
    private static Bundle source(long durationMs) {
        Bundle bundle = new Bundle();
        bundle.putString("vu", "video-1");
        bundle.putLong("duration", durationMs);
        return bundle;
    }

    private String text(int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    private void play(long ms) {
        // Runs every main-looper message due within the next ms milliseconds and moves SystemClock
        // by that much, which advances both the player's position and the view's tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs until the prepared event has started the one-second tick. */
    private void prepared() throws InterruptedException {
        // The first idle runs the posted prepare, which starts the player and sends event 208; the
        // real 100 ms sleep and the second idle then run whatever that event posted in turn.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsASourceAndReportsTheTimePointReached() throws Exception {
        VideoPointBean.Data point = new VideoPointBean.Data();
        point.Time = 3;
        video.setPointData(Collections.singletonList(point));
        List<Object[]> reached = new ArrayList<>();
        video.setOnVideoTimeNodeListenter((second, data, x, y) -> reached.add(new Object[]{second, data, x}));

        video.setDataSource(source(10000));
        View loadingLine = video.findViewById(com.lecloud.skin.R.id.letv_skin_v4_letv_iv_loading_line);
        assertTrue(((AnimationDrawable) loadingLine.getBackground()).isRunning());
        assertFalse(seekBar.isEnabled());
        prepared();
        assertTrue(seekBar.isEnabled());
        // The bar works in milliseconds: its max is the 10000 ms duration, which the label shows
        // as 00:10.
        assertEquals(10000, seekBar.getMax());
        assertEquals(" / 00:10", text(R.id.online_txt_max_time));
        assertTrue(video.getPlayer().isPlaying());

        play(2000);
        assertEquals("00:02", text(R.id.online_txt_cur_time));
        assertEquals(2000, seekBar.getProgress());
        play(1000);
        // At 3 s the point's Time is reached. The callback may land after this looper step, so the
        // test polls for it.
        TestSupport.waitUntil(() -> !reached.isEmpty());
        assertEquals(3, reached.get(0)[0]);
        assertEquals(point, reached.get(0)[1]);
        // The x reported is the point's x within the seek bar plus the bar's own x, so it is
        // measured in the bar's parent.
        assertEquals(((VideoPointSeekBar) seekBar).getTimePointX(3) + seekBar.getX(), (float) reached.get(0)[2], 0.01f);
    }

    @Test
    public void trialModeStopsAtThePreviewSeconds() throws Exception {
        boolean[] ended = {false};
        video.setOnRecordVodGoodListener(() -> ended[0] = true);
        // With the arguments 2 and 2, the view is expected to stop the 60 s source at 2000 ms. It
        // has not stopped at that second's tick but has by the next one, leaving the player paused
        // at 2000 ms within 50.
        video.setPreviewDataSource(source(60000), 2, 2);
        prepared();
        play(2000);
        assertFalse(ended[0]);
        play(1000);
        assertTrue(ended[0]);
        assertFalse(video.getPlayer().isPlaying());
        assertEquals(2000, video.getPlayer().getCurrentPosition(), 50);
    }

    @Test
    public void aSavedPositionPastTheEndAndADragToTheEndStopTwoSecondsBefore() throws Exception {
        // A saved position of 30 lies past the 10 s end, so playback starts two seconds before the
        // end, at 8000 ms.
        video.setDataSourceFrom(source(10000), 30);
        prepared();
        assertEquals(8000, video.getPlayer().getCurrentPosition(), 50);

        // setProgress from code does not call onStopTrackingTouch, so the bar's listener is read
        // from the framework's private field and called as at the end of a drag. A drag to the end
        // is also pulled back to 8000 ms.
        java.lang.reflect.Field listener = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        listener.setAccessible(true);
        seekBar.setProgress(seekBar.getMax());
        ((SeekBar.OnSeekBarChangeListener) listener.get(seekBar)).onStopTrackingTouch(seekBar);
        assertEquals(8000, video.getPlayer().getCurrentPosition(), 50);
        assertEquals("00:08", text(R.id.online_txt_cur_time));
    }

    @Test
    public void anUnusableSourceIsRetriedOnceOnly() throws Exception {
        // An empty Bundle has no "vu", so preparing fails with event 205. Over 5 s the error toast
        // shows twice, once for the first failure and once for the failed retry, and then no
        // further retry is made.
        video.setDataSource(new Bundle());
        prepared();
        play(5000);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("视频播放出错,正在尝试重新播放..", ShadowToast.getTextOfLatestToast());
        assertTrue(video.needsRetry());
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_play_loading).getVisibility());
    }

    @Test
    public void pauseResumeAndCompletionReload() throws Exception {
        video.setDataSource(source(5000));
        prepared();
        play(1500);
        // After 1500 ms of play, pause and resume put the player back at 1000 ms, not where it
        // paused.
        video.onPause();
        assertFalse(video.getPlayer().isPlaying());
        video.onResume();
        assertTrue(video.getPlayer().isPlaying());
        assertEquals(1000, video.getPlayer().getCurrentPosition(), 50);

        video.findViewById(R.id.online_img_start).performClick();
        assertFalse(video.getPlayer().isPlaying());
        video.findViewById(R.id.online_img_start).performClick();
        assertTrue(video.getPlayer().isPlaying());

        // Playing past the 5 s end completes the video: the reset control appears and the seek bar
        // is disabled.
        play(5000);
        View reset = video.findViewById(R.id.video_play_reset_player);
        assertEquals(View.VISIBLE, reset.getVisibility());
        assertFalse(seekBar.isEnabled());
        VideoPointBean.Data point = new VideoPointBean.Data();
        point.Time = 1;
        video.setPointData(Collections.singletonList(point));
        List<Integer> reached = new ArrayList<>();
        video.setOnVideoTimeNodeListenter((second, data, x, y) -> reached.add(second));
        // Reset reloads the source from 0. The point at 1 s, set after completion, must then be
        // reported once.
        reset.performClick();
        prepared();
        assertTrue(video.getPlayer().isPlaying());
        assertEquals(0, video.getPlayer().getCurrentPosition(), 50);
        play(2500);
        TestSupport.waitUntil(() -> !reached.isEmpty());
        // The extra sleep and idle give a repeat report time to arrive, so the single-entry check
        // also catches duplicates.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1), reached);
    }

    @Test
    public void fullScreenBuyPromptTitleAndBack() {
        video.setDataSource("http://127.0.0.1/video.mp4");
        video.setVideoTitle("第一课");
        assertEquals("第一课", text(R.id.online_play_title));

        video.findViewById(R.id.online_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.findViewById(R.id.online_player).getLayoutParams().height);
        // The second click is made with the configuration already landscape, as after a rotation.
        // It must request portrait and restore the 180-pixel height.
        RuntimeEnvironment.setQualifiers("+land");
        video.findViewById(R.id.online_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(180, video.findViewById(R.id.online_player).getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+port");

        View controls = video.findViewById(R.id.online_detail);
        video.findViewById(R.id.video_play_n_bgg).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        video.findViewById(R.id.video_play_n_bgg).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        // With an empty first argument, the returned button stays hidden while the message is
        // shown.
        TextView buy = video.showBuyPrompt("", "购买后观看完整视频");
        assertEquals(View.VISIBLE, video.findViewById(R.id.record_buy_rootview).getVisibility());
        assertEquals("购买后观看完整视频", text(R.id.record_status_content));
        assertEquals(View.GONE, buy.getVisibility());

        video.findViewById(R.id.online_player_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
