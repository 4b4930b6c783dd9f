/*
 * Robolectric tests of MainModule1Activity's three-tab screen. Clicking a tab moves the ViewPager
 * and moves the color filter that marks the checked tab's icon. The back key first returns to the
 * first tab, then shows a toast asking for a second press, and a second press within 2 s exits.
 * JUnit makes a fresh instance for each test method, so every test starts from a newly built
 * activity.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huazhike.topicsstudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.miteren.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MainModule1ActivityTest {

    /**
     * Built when the test instance is created, so each field below refers to that test's own
     * activity.
     */
    private final ActivityController<MainModule1Activity> controller = Robolectric.buildActivity(MainModule1Activity.class).setup();
    private final MainModule1Activity activity = controller.get();
    private final ViewPager pager = activity.findViewById(R.id.main_module1_viewpager);
    private final RadioGroup tabs = activity.findViewById(R.id.main_module1_radiogroup);

    private Drawable icon(int tabId) {
        // Index 1 of the compound drawables is the top one, where the tab icon sits above its
        // text.
        return ((RadioButton) activity.findViewById(tabId)).getCompoundDrawables()[1];
    }

    private void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startsOnFirstTabAndDoubleBackExits() {
        assertEquals(R.id.main_module1_tiku, tabs.getCheckedRadioButtonId());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // The status bar is expected in the app's accent colour once setup finishes.
        assertEquals(AppUtils.getColor(R.color.colorAccount), activity.getWindow().getStatusBarColor());
        assertTrue(icon(R.id.main_module1_tiku).getColorFilter() != null);
        assertNull(icon(R.id.main_module1_zhangjie).getColorFilter());

        activity.findViewById(R.id.main_module1_zhangjie).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertNull(icon(R.id.main_module1_tiku).getColorFilter());
        assertTrue(icon(R.id.main_module1_zhangjie).getColorFilter() != null);

        activity.findViewById(R.id.main_module1_myself).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Back from a tab other than the first only returns to the first tab. It shows no toast
        // and does not count toward exiting.
        back();
        assertEquals(R.id.main_module1_tiku, tabs.getCheckedRadioButtonId());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(!activity.isFinishing());
        // A second activity is started so that exiting can be checked to finish it too.
        SelfContentActivity other = Robolectric.buildActivity(SelfContentActivity.class).setup().get();

        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        back();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyWarnsAgain() throws InterruptedException {
        back();
        // Waiting more than 2 s makes the next back press count as a new first press. It shows a
        // second toast instead of exiting.
        Thread.sleep(2100);
        back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(!activity.isFinishing());
    }
}
