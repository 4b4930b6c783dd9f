/*
 * Checks how ClassHoursExpandAdapter turns a two-level list of ClassHoursList nodes into rows of a
 * real ExpandableListView inside a SelfContentActivity. show() applies the data, mode and optional
 * StudyStore, expands group 0 and drains the main looper, so the rows exist before any view
 * lookup. tap() clicks a row's chapter_test button and drains the looper again. Each message the
 * adapter sends to the shared handler is copied into sent, so tests can assert on both what and
 * obj. All fields are per instance, so each test starts with a new activity, list and empty sent.
 */
package cn.miteren.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.miteren.TestSupport;
import cn.miteren.activity.SelfContentActivity;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.db.StudyStore;
import cn.miteren.view.ExpandListViewOnMeasure;

@RunWith(RobolectricTestRunner.class)
public class ClassHoursExpandAdapterTest {

    /**
     * Built through setup() so the activity is fully created and setContentView can attach the
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(SelfContentActivity.class).setup().get();
    private final ExpandableListView list = new ExpandableListView(activity);
    /**
     * Each message is copied with Message.obtain because the looper recycles the original after
     * handleMessage returns, which clears its what and obj.
     */
    private final List<Message> sent = new ArrayList<>();
    /**
     * Bound to the main looper, so messages from the adapter arrive only when a test idles that
     * looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            sent.add(Message.obtain(msg));
        }
    };

    /**
     * Every node gets the same counters, and the assertions read them back: VideoLength 60 and
     * HasStudyLength 30 appear as "30/60分" in mode 2, TotalHasGraspCount 5 of TotalGraspCount 8
     * appears as "5/8个" in mode 1, and pBuy 12 appears as "12人在学".
     */
    private static ClassHoursList node(String id, String title, int type, String videoUnique, boolean hasBuy, ClassHoursList... children) {
        ClassHoursList node = new ClassHoursList();
        node.Id = id;
        node.Title = title;
        node.ClassHoursType = type;
        node.VideoUnique = videoUnique;
        node.HasBuy = hasBuy;
        node.VideoLength = 60;
        node.HasStudyLength = 30;
        node.pBuy = 12;
        node.TotalGraspCount = 8;
        node.TotalHasGraspCount = 5;
        // A node without children gets a null Children list, not an empty one, so leaf rows are
        // built from a null list.
        node.Children = children.length == 0 ? null : Arrays.asList(children);
        return node;
    }

    /**
     * The adapter gets null as its first argument and the shared handler. The same list is reused,
     * so a second call replaces the adapter on a view that is already attached, and the earlier
     * rows are discarded.
     */
    private ClassHoursExpandAdapter show(List<ClassHoursList> data, int mode, StudyStore store) {
        ClassHoursExpandAdapter adapter = new ClassHoursExpandAdapter(null, handler);
        adapter.setDataAndMode(data, mode);
        if (store != null) adapter.setPagerStore(store);
        activity.setContentView(list);
        list.setAdapter(adapter);
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    private ImageView button(View row) {
        return row.findViewById(R.id.chapter_test);
    }

    /**
     * The looper is drained after the click so any message the click posted is already in sent
     * when the test asserts.
     */
    private void tap(View row) {
        button(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsATwoLevelTreeWithTheStoredMark() {
        ClassHoursList section = node("c1", "第一节 会计的概念", 1, "vu-1", true);
        // Chapter g1 holds one section, and g2 has no children; the store marks g1, and mode 2
        // selects the study-time text.
        ClassHoursList chapter = node("g1", "第一章 总论", 0, null, true, section);
        StudyStore store = new StudyStore(activity);
        store.save("g1");
        show(Arrays.asList(chapter, node("g2", "第二章 会计要素", 0, null, true)), 2, store);

        // With group 0 expanded, the visible rows are the g1 group at 0, its child row holding the
        // nested list at 1, and the g2 group at 2.
        View group = list.getChildAt(0);
        assertEquals("第一章 总论", ((TextView) group.findViewById(R.id.kaodian_sign)).getText().toString());
        assertEquals("30/60分", ((TextView) group.findViewById(R.id.testpoint_count)).getText().toString());
        assertEquals("12人在学", ((TextView) group.findViewById(R.id.study_pBuy)).getText().toString());
        assertTrue(TestSupport.shows(button(group).getDrawable(), com.star.masklibrary.R.attr.actionButtonStyle));
        assertTrue(TestSupport.shows(((ImageView) group.findViewById(R.id.testpoint_iv)).getDrawable(), com.star.masklibrary.R.attr.defaultQueryHint));
        View leaf = list.getChildAt(2);
        assertTrue(TestSupport.shows(((ImageView) leaf.findViewById(R.id.testpoint_iv)).getDrawable(), com.star.masklibrary.R.attr.counterOverflowTextAppearance));
        assertTrue(TestSupport.shows(button(leaf).getDrawable(), com.star.masklibrary.R.attr.windowFixedHeightMajor));

        // The g1 child row hosts an ExpandListViewOnMeasure with one section row, and the list
        // must be at least as tall as that row, so it sizes itself to its content.
        ExpandListViewOnMeasure nested = list.getChildAt(1).findViewById(R.id.study_pager_child_elv);
        assertEquals(1, nested.getChildCount());
        View nestedRow = nested.getChildAt(0);
        assertTrue(nested.getMeasuredHeight() >= nestedRow.getMeasuredHeight());
        assertEquals("第一节 会计的概念", ((TextView) nestedRow.findViewById(R.id.kaodian_sign)).getText().toString());
        assertEquals(View.VISIBLE, button(nestedRow).getVisibility());
        assertTrue(TestSupport.shows(button(nestedRow).getDrawable(), com.star.masklibrary.R.attr.windowFixedHeightMajor));

        // The assertions expect only one message after two taps on the chapter button: what 2 for
        // mode 2, with the chapter node itself as obj. A tap on the nested section then sends the
        // section node.
        tap(group);
        tap(group);
        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).what);
        assertSame(chapter, sent.get(0).obj);
        tap(nestedRow);
        assertEquals(2, sent.size());
        assertSame(section, sent.get(1).obj);
    }

    @Test
    public void theButtonSendsThreeInModeZeroAndFourInModeOne() {
        List<ClassHoursList> data = Arrays.asList(node("g1", "第一章", 0, null, true));
        show(data, 0, null);
        tap(list.getChildAt(0));
        tap(list.getChildAt(0));
        show(data, 1, null);
        assertEquals("5/8个", ((TextView) list.getChildAt(0).findViewById(R.id.testpoint_count)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.study_pBuy).getVisibility());
        tap(list.getChildAt(0));
        assertEquals(3, sent.size());
        assertEquals(Arrays.asList(3, 3, 4), Arrays.asList(sent.get(0).what, sent.get(1).what, sent.get(2).what));
    }

    @Test
    public void theButtonFollowsVideoAndPurchase() {
        ClassHoursExpandAdapter adapter = show(Arrays.asList(node("a", "无视频", 1, "", true), node("b", "有视频", 2, "vu", false),
                node("c", "未购买", 0, null, false)), 0, null);
        assertEquals(View.GONE, button(list.getChildAt(0)).getVisibility());
        assertEquals(View.VISIBLE, button(list.getChildAt(1)).getVisibility());
        assertTrue(TestSupport.shows(button(list.getChildAt(1)).getDrawable(), com.star.masklibrary.R.attr.layout_insetEdge));
        assertEquals(View.VISIBLE, button(list.getChildAt(2)).getVisibility());
        assertTrue(TestSupport.shows(button(list.getChildAt(2)).getDrawable(), com.star.masklibrary.R.attr.actionModeFindDrawable));

        // After the data is swapped, the list reuses the very row whose button was hidden. The
        // button must show again, so binding has to reset visibility on recycled views as well as
        // hide it.
        View hiddenRow = list.getChildAt(0);
        adapter.setDataAndMode(Arrays.asList(node("d", "已购买", 0, null, true)), 0);
        adapter.notifyDataSetChanged();
        TestSupport.layout(list);
        assertSame(hiddenRow, list.getChildAt(0));
        assertEquals(View.VISIBLE, button(list.getChildAt(0)).getVisibility());
    }
}
