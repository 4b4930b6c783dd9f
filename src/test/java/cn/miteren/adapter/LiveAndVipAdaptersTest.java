/*
 * Checks the live schedule, answer statistics and VIP course adapters by binding sample beans and
 * reading the rendered rows. LiveListAdapter turns days of live classes into a flat list in which
 * each day may add a title row, so the tests check counts, view types and item lookups by
 * position. The VIP adapters format /Date(ms)/ strings into Chinese dates and open detail
 * activities. The started intents are read from the activity shadow, and a toast is read from
 * ShadowToast.
 */
package cn.miteren.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.miteren.TestSupport;
import cn.miteren.activity.PPLiveMyCourseDetailActivity;
import cn.miteren.activity.PPLiveVIPDetailActivity;
import cn.miteren.activity.SelfContentActivity;
import cn.miteren.bean.LiveNewBean.Data.RcentLive;
import cn.miteren.bean.LivingQuestionResultBean;
import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LiveAndVipAdaptersTest {

    /**
     * Used both as a VIP CourseBegin and as a NextTime value, in the /Date(ms)/ form that the VIP
     * adapters parse.
     */
    private static final String NEW_YEAR_NOON = "/Date(1767268800000)/";

    private final Activity activity = Robolectric.buildActivity(SelfContentActivity.class).setup().get();

    /**
     * ClassHoursStatus selects the status label, and AppointmentCount 5 is what the "5人预约" label
     * shows.
     */
    private static RcentLive.RcentLiveList live(String title, int status, boolean free) {
        RcentLive.RcentLiveList live = new RcentLive.RcentLiveList();
        live.ActivityTitle = title;
        live.TeacherName = "王老师";
        live.LiveTime = "19:00-21:00";
        live.ClassHoursStatus = status;
        live.AppointmentCount = 5;
        live.IsFree = free;
        return live;
    }

    private static RcentLive day(String date, RcentLive.RcentLiveList... lives) {
        RcentLive day = new RcentLive();
        day.LiveDate = date;
        day.List = Arrays.asList(lives);
        return day;
    }

    /**
     * EndCount 3 of ActivityCount 10 gives the " 3/10课时" text, and CurrentPrice 199 and Price 299
     * feed the price views.
     */
    private static PPliveVipInfo.PPliveVipData vip(String title, String intro, String nextTime) {
        PPliveVipInfo.PPliveVipData data = new PPliveVipInfo.PPliveVipData();
        data.Title = title;
        data.EndCount = 3;
        data.ActivityCount = 10;
        data.CourseBegin = NEW_YEAR_NOON;
        data.CourseEnd = "/Date(1798804800000)/";
        data.NextTime = nextTime;
        data.CurrentPrice = "199";
        data.Price = "299";
        data.ProductIntro = intro;
        return data;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void liveClassesShowUnderTheirDatesAndReportTaps() {
        RcentLive.RcentLiveList live = live("会计基础直播", 2, true);
        LiveListAdapter adapter = new LiveListAdapter();
        List<Object[]> taps = new ArrayList<>();
        adapter.setOnLiveItemClickListener((view, item, action) -> taps.add(new Object[]{item, action}));
        adapter.setLiveData(false, Arrays.asList(day("12月16日", live, live("预约课", 3, false)), day("12月17日", live("回放课", 5, true))));
        RecyclerView list = TestSupport.recycler(activity, adapter);

        assertEquals(5, adapter.getItemCount());
        View title = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("12月17日", text(title, R.id.item_live_new_tv));
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("会计基础直播", text(first, R.id.pplive_homepage_title));
        assertEquals("王老师", text(first, R.id.pplive_homepage_teachername));
        assertEquals("直播中", text(first, R.id.pplive_homepage_living));
        assertEquals("5人预约", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.pplive_homepage_living));
        assertEquals("查看回放", text(list.findViewHolderForAdapterPosition(4).itemView, R.id.pplive_homepage_living));
        assertTrue(TestSupport.shows(((TextView) first.findViewById(R.id.pplive_homepage_living)).getCompoundDrawables()[3],
                com.star.masklibrary.R.attr.reverseLayout));

        // Tapping the status label reports action 1 and tapping the row body reports action 0;
        // both pass the same item.
        first.findViewById(R.id.pplive_homepage_living).performClick();
        first.findViewById(R.id.pplive_homepage_ll).performClick();
        assertSame(live, taps.get(0)[0]);
        assertEquals(1, taps.get(0)[1]);
        assertEquals(0, taps.get(1)[1]);
    }

    @Test
    public void todayHasNoTitleRows() {
        RcentLive.RcentLiveList second = live("第二天", 6, false);
        LiveListAdapter adapter = new LiveListAdapter();
        adapter.setLiveData(true, Arrays.asList(day("今天", live("a", 4, true), live("b", 2, true)), day("明天", second)));
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertSame(second, adapter.getLiveItem(2));
        assertNull(adapter.getLiveItem(3));
        RecyclerView list = TestSupport.recycler(activity, adapter);
        // Status 4 shows the appointment count, and status 6 shows "查看回放" like status 5.
        assertEquals("5人预约", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.pplive_homepage_living));
        assertEquals("查看回放", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.pplive_homepage_living));

        adapter.setLiveData(false, Arrays.asList(day("今天", live("a", 4, true), live("b", 2, true)), day("明天", second)));
        assertEquals(5, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(1, adapter.getItemViewType(4));
        assertSame(second, adapter.getLiveItem(4));
    }

    @Test
    public void answerResultsShowRateAndCount() {
        LivingQuestionResultBean.Data.OptionStatistics option = new LivingQuestionResultBean.Data.OptionStatistics();
        option.OptionName = "A";
        option.SelectPercent = 0.456;
        option.SelectCount = 5;
        View row = TestSupport.list(activity, new OptionResultAdapter(Collections.singletonList(option))).getChildAt(0);
        assertEquals("A", text(row, R.id.receiver_result_name));
        assertEquals(45, ((ProgressBar) row.findViewById(R.id.testpoint_pb)).getProgress());
        assertEquals("45.6", text(row, R.id.receiver_result_rate));
        assertEquals("5人选择", text(row, R.id.receiver_result_choice));
    }

    @Test
    public void vipCoursesShowProgressDatesAndOpenTheirDetail() {
        PPliveVipInfo info = new PPliveVipInfo();
        info.Data = Arrays.asList(vip("VIP全程班", "", NEW_YEAR_NOON), vip("VIP冲刺班", "", ""));
        ListView list = TestSupport.list(activity, new VipCourseAdapter(activity, info));
        View row = list.getChildAt(0);
        assertEquals("VIP全程班", text(row, R.id.pplive_my_title));
        assertEquals(" 3/10课时", text(row, R.id.pplive_my_total));
        assertEquals("2026年01月01日 ~ 2027年01月01日", text(row, R.id.my_vip_date));
        assertEquals("下次直播时间: 2026年01月01日", text(row, R.id.next_playing_time));
        assertEquals("暂无直播", text(list.getChildAt(1), R.id.next_playing_time));

        // Only the my_course_detail_list view opens PPLiveMyCourseDetailActivity, and the extra is
        // the same bean instance as the row's data.
        row.findViewById(R.id.my_course_detail_list).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PPLiveMyCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertSame(info.Data.get(0), detail.getSerializableExtra("PPliveVipData"));
    }

    @Test
    public void vipProductsShowPricesAndOpenForResult() {
        PPliveVipInfo info = new PPliveVipInfo();
        info.Data = Arrays.asList(vip("VIP全程班", "<p>全年直播</p>", ""), vip("VIP冲刺班", "<img src=\"x.png\"/>", ""));
        VipProductAdapter adapter = new VipProductAdapter(activity, info);
        ListView list = TestSupport.list(activity, adapter);
        View row = list.getChildAt(0);
        assertEquals("199", text(row, R.id.vip_now_price));
        CharSequence old = ((TextView) row.findViewById(R.id.pplive_vip_favourPrice)).getText();
        assertEquals("/ 299", old.toString());
        assertEquals(1, ((Spanned) old).getSpanStart(((Spanned) old).getSpans(0, old.length(), StrikethroughSpan.class)[0]));
        assertEquals("01月01日截止报名", text(row, R.id.pplive_vip_courseend));
        assertEquals("全年直播", text(row, R.id.pplive_vip_coursedetail).trim());
        assertEquals("....", text(list.getChildAt(1), R.id.pplive_vip_coursedetail));

        // A row tap starts PPLiveVIPDetailActivity for a result with request code 100.
        row.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, detail.requestCode);
        assertEquals(PPLiveVIPDetailActivity.class.getName(), detail.intent.getComponent().getClassName());

        // A message with what 1 on the adapter's handler makes it show the check_net string as a
        // toast once the looper runs.
        adapter.handler.obtainMessage(1, "error").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.getString(R.string.check_net), ShadowToast.getTextOfLatestToast());
    }
}
