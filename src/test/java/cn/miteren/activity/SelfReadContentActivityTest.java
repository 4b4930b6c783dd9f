/*
 * Robolectric tests of SelfReadContentActivity, which shows a section's text, reads it aloud with
 * a SpeechSynthesizer and moves to the previous or next section. In these tests a neighbour's
 * Status decides what its button does: 0 loads the section from StandInServer, 1 opens
 * EvaluateDialog, 2 opens a dialog with the same submit button, 3 offers to join the course, and 4
 * shows a toast that there is nothing more. Before each test the server is started, a username is
 * stored and EvaluateDialog.showTime is set to -1. The activity's private fields are read by
 * reflection.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import cn.miteren.TestSupport;
import cn.miteren.bean.SelfSectionBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.EvaluateDialog;
import cn.miteren.utils.SpUtils;
import cn.miteren.view.CustomDialog;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SelfReadContentActivityTest {

    /**
     * The play button's picture is compared against these ids. Per the assertions below, the one
     * named SPEAKING shows while the synthesizer is idle and STOPPED shows while it is reading.
     */
    private static final int SPEAKING = com.star.masklibrary.R.attr.switchTextAppearance;
    private static final int STOPPED = com.star.masklibrary.R.attr.singleChoiceItemLayout;

    private StandInServer server;
    private ActivityController<SelfReadContentActivity> controller;
    private SelfReadContentActivity activity;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
        SpUtils.put(AppUtils.getContext(), "username", "reader");
        // -1 is the value a completed unlock leaves in showTime. Starting from it keeps a resume
        // from acting on a rating left over from an earlier test.
        EvaluateDialog.showTime = -1;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static SelfSectionBean.Neighbour neighbour(String id, int status) {
        SelfSectionBean.Neighbour neighbour = new SelfSectionBean.Neighbour();
        neighbour.SysClassId = id;
        neighbour.Status = status;
        return neighbour;
    }

    /** Opens the screen on a section whose previous and next neighbours have these statuses. */
    private void open(String prev, int prevStatus, String next, int nextStatus) {
        SelfSectionBean.Data data = new SelfSectionBean.Data();
        data.CourseTitle = "会计基础知识点精讲";
        data.ChapterTile = "第一章 总论";
        data.SectionTile = "第一节 会计的概念";
        data.Content = "<p>会计的基本职能是<b>核算</b>和<b>监督</b>。</p>";
        data.Prev = neighbour(prev, prevStatus);
        data.Next = neighbour(next, nextStatus);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfReadContentActivity.class)
                .putExtra("readData", data).putExtra("productID", "1001");
        controller = Robolectric.buildActivity(SelfReadContentActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Private fields are the only way the tests can reach the synthesizer, the dialogs and the
     * popups, since no view exposes them.
     */
    private Object field(String name) throws Exception {
        java.lang.reflect.Field field = SelfReadContentActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private SpeechSynthesizer synthesizer() throws Exception {
        return (SpeechSynthesizer) field("speechSynthesizer");
    }

    private boolean playIconIs(int icon) {
        return TestSupport.shows(((ImageView) activity.findViewById(R.id.read_self_play_iv)).getDrawable(), icon);
    }

    private String chapter() {
        return ((TextView) activity.findViewById(R.id.read_chapterandsectiontitle)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsTheSectionAloudAndLoadsTheNextFromTheServer() throws Exception {
        // There is no previous section (empty id, Status 4). The next section, s2, has Status 0,
        // so it is fetched from the server.
        open("", 4, "s2", 0);
        assertEquals("会计基础知识点精讲", ((TextView) activity.findViewById(R.id.read_productttitle)).getText().toString());
        assertTrue(chapter().startsWith("第一章 总论\n第一节 会计的概念"));
        // These are the synthesizer's starting voice, speed 50 and volume 80; the restore-defaults
        // test expects the same voice back.
        assertEquals("xiaoqi", synthesizer().getParameter("voice_name"));
        assertEquals("50", synthesizer().getParameter("speed"));
        assertEquals("80", synthesizer().getParameter("volume"));
        assertTrue(playIconIs(SPEAKING));

        // The first click starts reading and switches the icon. The second click switches it back,
        // and 60 s of looper time later the icon is STOPPED with the synthesizer silent.
        click(R.id.read_self_play_iv);
        assertTrue(playIconIs(STOPPED));
        assertTrue(synthesizer().isSpeaking());
        click(R.id.read_self_play_iv);
        assertTrue(playIconIs(SPEAKING));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertTrue(playIconIs(STOPPED));
        assertFalse(synthesizer().isSpeaking());

        SpUtils.put(AppUtils.getContext(), "SysClassId", "s2");
        click(R.id.read_next_content_tv);
        // The next section arrives from another thread, so the test waits until the server's
        // section title appears. Then the icon must be reset and the loading dialog closed.
        TestSupport.waitUntil(() -> chapter().contains("第二节 会计的职能"));
        assertTrue(playIconIs(SPEAKING));
        assertFalse(((android.app.Dialog) field("loadingDialog")).isShowing());
    }

    @Test
    public void ratingUnlocksTheSectionAfterMoreThanTenSeconds() throws Exception {
        // The next section has Status 1, so clicking next asks for a rating instead of loading the
        // section.
        open("s1", 0, "s3", 1);
        click(R.id.read_next_content_tv);
        EvaluateDialog evaluate = (EvaluateDialog) ShadowDialog.getLatestDialog();
        // Both dialog windows are expected to be 280 px wide in this test's display.
        assertEquals(280, evaluate.findViewById(R.id.login_submit).getRootView().getWidth());
        evaluate.findViewById(R.id.login_submit).performClick();
        assertEquals("s3", EvaluateDialog.sectionId);
        // Submitting records s3 as the section to unlock and starts a chooser whose inner intent
        // is ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // Moves the dialog's time 11 s into the past. The pause and resume then count more than 10
        // s and load s3, which resets showTime and sectionId.
        EvaluateDialog.showTime = new Date().getTime() - 11000;
        controller.pause().resume();
        TestSupport.waitUntil(() -> chapter().contains("第三节 会计对象"));
        assertEquals(-1, EvaluateDialog.showTime);
        assertEquals("", EvaluateDialog.sectionId);
    }

    @Test
    public void returningWithinTenSecondsLoadsNothing() throws Exception {
        open("s1", 0, "s4", 2);
        click(R.id.read_next_content_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_submit).performClick();
        // Exactly 10 s is not enough: the resume shows the too-short toast and clears sectionId
        // without loading.
        EvaluateDialog.showTime = new Date().getTime() - 10000;
        controller.pause().resume();
        assertEquals("啊哦，时间太短，没收到您的好评哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("", EvaluateDialog.sectionId);
        // Sleeps and then drains the looper so that a load, had one started, would have landed;
        // the title must still be section one.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chapter().contains("第一节"));
    }

    @Test
    public void joiningTheCourseAddsItToTheCartAndOpensTheBuyList() throws Exception {
        // Previous has Status 4, so it only toasts. Next has Status 3, so it opens the join dialog
        // kept in the dialog field.
        open("s1", 4, "s5", 3);
        click(R.id.read_pre_content_tv);
        assertEquals("没有更多知识点了~~", ShadowToast.getTextOfLatestToast());

        click(R.id.read_next_content_tv);
        CustomDialog join = (CustomDialog) field("dialog");
        assertTrue(join.isShowing());
        assertEquals(280, join.findViewById(R.id.login_submit).getRootView().getWidth());
        // Cancel only hides the dialog. The field keeps the same object, so the next click shows
        // it again and its submit is pressed.
        join.findViewById(R.id.login_cancel).performClick();
        assertFalse(join.isShowing());

        click(R.id.read_next_content_tv);
        join.findViewById(R.id.login_submit).performClick();
        // Joining goes through the server, so the test waits for a started activity, which must be
        // the buy list.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Activity_buy_list.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLockedSectionFromTheServerShowsItsMessage() throws Exception {
        open("s1", 0, "s3", 0);
        // Asks for s5 through a new intent. The server reports it as locked, so a toast shows and
        // the page stays on section one.
        activity.onNewIntent(new Intent().putExtra("SectionId", "s5"));
        TestSupport.waitUntil(() -> "这个知识点还没有解锁".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(chapter().contains("第一节"));

        // The contents button opens SelfContentActivity with type 1.
        click(R.id.read_content_tv);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfContentActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("type", 0));
    }

    @Test
    public void settingsChangeTheVoiceOrCancelOrRestoreDefaults() throws Exception {
        open("s1", 0, "s3", 0);
        PopupWindow settings = (PopupWindow) field("settingPopup");
        PopupWindow options = (PopupWindow) field("voicePopup");
        // The title bar's right button opens the settings popup. Choosing the voice entry swaps
        // that popup for the options popup.
        click(R.id.textview_title_right);
        assertTrue(settings.isShowing());

        settings.getContentView().findViewById(R.id.xunfei_setting_people).performClick();
        assertFalse(settings.isShowing());
        assertTrue(options.isShowing());
        RecyclerView list = options.getContentView().findViewById(R.id.xunfei_setting_list);
        // The popup's list is not laid out by the looper, so it is measured and laid out by hand
        // before any view holder can be found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        TextView current = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        TextView other = (TextView) list.findViewHolderForAdapterPosition(1).itemView;
        // Row 0 is the current voice and is drawn in the accent colour; row 1 is drawn in a
        // different colour.
        assertEquals(AppUtils.getColor(R.color.colorAccount), current.getCurrentTextColor());
        assertTrue(other.getCurrentTextColor() != current.getCurrentTextColor());

        other.performClick();
        // Picking row 1 sets its voice on the synthesizer and closes the options.
        assertEquals("vixf", synthesizer().getParameter("voice_name"));
        assertFalse(options.isShowing());

        click(R.id.textview_title_right);
        settings.getContentView().findViewById(R.id.xunfei_setting_speed).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The same options popup now lists speeds. Picking row 3 leaves the speed at 50 and closes
        // the popup.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertFalse(options.isShowing());
        assertEquals("50", synthesizer().getParameter("speed"));

        click(R.id.textview_title_right);
        // Restore defaults brings the first voice back and shows a confirming toast.
        settings.getContentView().findViewById(R.id.xunfei_setting_default).performClick();
        assertEquals("xiaoqi", synthesizer().getParameter("voice_name"));
        assertEquals("已恢复默认设置", ShadowToast.getTextOfLatestToast());

        // The title bar's back button finishes the activity.
        click(R.id.imageview_title_back);
        assertTrue(activity.isFinishing());
    }
}
