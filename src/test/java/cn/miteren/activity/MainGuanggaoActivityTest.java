/*
 * Robolectric tests of the MainGuanggaoActivity ad popup. They cover loading ads from
 * StandInServer for the study or the course screen, closing the popup, remembering a dismissed ad
 * in shared preferences, paging every three seconds, and opening an ad's link. Tests that need the
 * network start the server and stop it after the test; the others put a StudyADBean in the intent
 * instead. A page dot counts as selected when its drawable carries a color filter.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huazhike.topicsstudy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import cn.miteren.TestSupport;
import cn.miteren.bean.StudyADBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainGuanggaoActivityTest {

    /**
     * Set only by the tests that use the network, so stopServer checks it for null.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Builds the popup through its full lifecycle. flagType selects the study or the course ad; a
     * non-null bean also travels in the intent under studyADBean.
     */
    private MainGuanggaoActivity popup(String flagType, StudyADBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGuanggaoActivity.class)
                .putExtra("flagType", flagType);
        if (bean != null) intent.putExtra("studyADBean", bean);
        return Robolectric.buildActivity(MainGuanggaoActivity.class, intent).setup().get();
    }

    private static View container(MainGuanggaoActivity activity) {
        return activity.findViewById(R.id.guanggao_ll);
    }

    private static ViewPager pager(MainGuanggaoActivity activity) {
        return activity.findViewById(R.id.main_guanggao);
    }

    private static boolean dotSelected(MainGuanggaoActivity activity, int index) {
        LinearLayout dots = activity.findViewById(R.id.main_guanggao_ll);
        return ((ImageView) dots.getChildAt(index)).getDrawable().getColorFilter() != null;
    }

    @Test
    public void loadsFromServerAndSkipsTheAdOnceDismissed() throws Exception {
        server = TestSupport.startServer();
        // This username is written after the flag when the ad is closed, so the expected value
        // below is the separator, flag 7 and this name.
        SpUtils.put(AppUtils.getContext(), "username", "reader");
        MainGuanggaoActivity first = popup("study", null);
        TestSupport.waitUntil(() -> container(first).getVisibility() == View.VISIBLE);
        assertEquals(3, pager(first).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) first.findViewById(R.id.main_guanggao_ll)).getChildCount());
        assertTrue(dotSelected(first, 0));
        assertEquals(0.5f, first.getWindow().getAttributes().dimAmount, 0.001f);

        first.findViewById(R.id.main_guanggao_colse).performClick();
        assertTrue(first.isFinishing());
        assertEquals(",7reader", SpUtils.get(AppUtils.getContext(), "mainFlag", ""));

        // A second popup for the same user sees the stored value. It finishes by itself and never
        // shows the ad container.
        MainGuanggaoActivity second = popup("study", null);
        TestSupport.waitUntil(second::isFinishing);
        assertEquals(View.GONE, container(second).getVisibility());
    }

    @Test
    public void aFlagSeenForStudyDoesNotHideTheCourseAd() throws Exception {
        server = TestSupport.startServer();
        // Seeds only the study key. The course popup still shows its two ads, so a value under
        // mainFlag does not dismiss a course ad.
        SpUtils.put(AppUtils.getContext(), "mainFlag", ",12");
        MainGuanggaoActivity course = popup("course", null);
        TestSupport.waitUntil(() -> container(course).getVisibility() == View.VISIBLE);
        assertEquals(2, pager(course).getAdapter().getCount());

        // Touching outside the window closes the popup just as the close button does, and records
        // the dismissal under the course key, kechengFlag.
        course.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(course.isFinishing());
        assertEquals(",12", SpUtils.get(AppUtils.getContext(), "kechengFlag", ""));
    }

    @Test
    public void aReplyWhoseStateIsNotOneClosesThePopup() {
        StudyADBean bean = new StudyADBean();
        bean.Data = new ArrayList<>();
        MainGuanggaoActivity activity = popup("study", bean);
        // Message 2 hands a reply string to the activity's handler. A State other than 1 makes the
        // popup finish, even though the bean has no ads.
        activity.handler.obtainMessage(2, "{\"State\":0,\"flag\":3,\"Data\":[]}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesAdvanceEveryThreeSecondsAndWrapWithTheDot() {
        StudyADBean bean = new StudyADBean();
        bean.flag = 5;
        bean.Data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            StudyADBean.Data ad = new StudyADBean.Data();
            ad.Img = "";
            ad.ModuleAction = "http://127.0.0.1/ad/" + i;
            bean.Data.add(ad);
        }
        MainGuanggaoActivity activity = popup("study", bean);
        ViewPager pager = pager(activity);
        // Each 3 s of main-looper time turns one page, so from page 0 the pager shows 1, then 2,
        // then wraps back to 0.
        int[] expected = {1, 2, 0};
        for (int page : expected) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals(page, pager.getCurrentItem());
            assertTrue(dotSelected(activity, page));
            // (page + 2) % 3 is the page shown before this one. For page 0 it is 2, which checks
            // that the last dot loses its filter when the pager wraps.
            assertTrue(!dotSelected(activity, (page + 2) % 3));
        }

        View page = pager.getChildAt(0);
        assertNotNull(page);
        // Clicking a page opens its ModuleAction link and stores the bean's flag 5. No username is
        // stored in this test, so the value is just ",5".
        page.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(opened.getDataString().startsWith("http://127.0.0.1/ad/"));
        assertEquals(",5", SpUtils.get(AppUtils.getContext(), "mainFlag", ""));
    }
}
