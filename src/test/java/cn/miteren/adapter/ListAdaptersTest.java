/*
 * Checks several list adapters (coupons, gifts, module grids, ranks and subjects) by binding
 * sample beans inside a SelfContentActivity and inspecting the rendered rows. The static helpers
 * build beans that differ only in the fields a test varies. TestSupport.list and
 * TestSupport.recycler attach an adapter and lay it out, so rows can be read by position. Click
 * checks read started intents from the Robolectric shadows of the activity or the application.
 */
package cn.miteren.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.miteren.TestSupport;
import cn.miteren.activity.CurriculumNewActivity;
import cn.miteren.activity.SelfContentActivity;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.CourseAllBean;
import cn.miteren.bean.NewSubjectGetBean;
import cn.miteren.bean.RankOfAllGetData;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.bean.UserCommitOrderBean;
import cn.miteren.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * One activity per test instance hosts every list the tests attach, and supplies the context
     * the adapters are built with.
     */
    private final Activity activity = Robolectric.buildActivity(SelfContentActivity.class).setup().get();

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Every coupon shares the same title, expiry, currency and 300 spending limit, so only the
     * amount and the CanUse flag tell rows apart.
     */
    private static UserCommitOrderBean.Data.VyhList coupon(double money, boolean canUse) {
        UserCommitOrderBean.Data.VyhList coupon = new UserCommitOrderBean.Data.VyhList();
        coupon.YhMoney = money;
        coupon.Title = "课程优惠券";
        coupon.ExpiresTime = "2027-01-01";
        coupon.YhLimit = 300;
        coupon.Unit = "¥";
        coupon.CanUse = canUse;
        return coupon;
    }

    /**
     * ModuleAction becomes the data URI of the intent started when the module is tapped; Ico is
     * left empty so no icon is loaded.
     */
    private static AppConfigBean.Data.Modules module(String title) {
        AppConfigBean.Data.Modules module = new AppConfigBean.Data.Modules();
        module.Title = title;
        module.Ico = "";
        module.ModuleAction = "http://127.0.0.1/module/" + title;
        return module;
    }

    /**
     * Searcher.SubjectType "12" is the value the course list intent carries as its SubjectType
     * extra.
     */
    private static CourseAllBean.CourseAllData.CourseConfig config(String title) {
        CourseAllBean.CourseAllData.CourseConfig config = new CourseAllBean.CourseAllData.CourseConfig();
        config.Title = title;
        config.Ico = "";
        config.Searcher = new CourseAllBean.CourseAllData.Searcher();
        config.Searcher.SubjectType = "12";
        return config;
    }

    @Test
    public void couponsShowTheirTermsAndTheSelectedOne() {
        CouponAdapter adapter = new CouponAdapter(activity);
        adapter.setCoupons(Arrays.asList(coupon(150, true), coupon(50, true), coupon(20, false)));
        adapter.setCurrentSelect(1);
        ListView list = TestSupport.list(activity, adapter);
        View big = list.getChildAt(0);
        assertEquals("150.0", text(big, R.id.coupon_amount).getText().toString());
        // The expected size is AppUtils.sp(7.0) scaled by the display's scaledDensity, compared
        // with a 0.01 pixel tolerance.
        assertEquals(AppUtils.sp(7.0) * activity.getResources().getDisplayMetrics().scaledDensity, text(big, R.id.coupon_amount).getTextSize(), 0.01f);
        assertEquals("有效期至：2027-01-01", text(big, R.id.coupon_expires).getText().toString());
        assertEquals("满300元使用", text(big, R.id.coupon_limit).getText().toString());
        assertTrue(TestSupport.shows(((ImageView) big.findViewById(R.id.coupon_select)).getDrawable(), com.star.masklibrary.R.attr.backgroundTintMode));
        assertTrue(TestSupport.shows(big.findViewById(R.id.coupon_layout).getBackground(), R.mipmap.you_yong_yes));
        // Row 1 is the selected coupon, so its select mark uses a different drawable than row 0's.
        assertTrue(TestSupport.shows(((ImageView) list.getChildAt(1).findViewById(R.id.coupon_select)).getDrawable(), com.star.masklibrary.R.attr.backgroundTint));
        View expired = list.getChildAt(2);
        assertEquals(View.GONE, expired.findViewById(R.id.coupon_select).getVisibility());
        assertTrue(TestSupport.shows(expired.findViewById(R.id.coupon_layout).getBackground(), R.mipmap.you_guoqi_bg));
    }

    @Test
    public void giftsShowTheirTitles() {
        RecordDetailBean.RecordDetailData.Gifts gift = new RecordDetailBean.RecordDetailData.Gifts();
        gift.Title = "会计基础教材";
        gift.Img = "";
        GiftAdapter adapter = new GiftAdapter(activity);
        adapter.setGifts(Collections.singletonList(gift));
        RecyclerView list = TestSupport.recycler(activity, adapter);
        assertEquals("会计基础教材", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.product_intro).getText().toString());
    }

    @Test
    public void modulesOpenTheirTargetAndCourseConfigsTheCourseList() {
        ModuleGridAdapter adapter = new ModuleGridAdapter(activity);
        adapter.setModules(Arrays.asList(module("题库"), module("直播")));
        adapter.setCourseConfigs(new ArrayList<>(Arrays.asList(config("初级"), config("中级"), config("高级"))));
        assertEquals(2, adapter.getCount());
        adapter.setModules(null);
        assertEquals(3, adapter.getCount());

        adapter.setModules(Collections.singletonList(module("题库")));
        View row = TestSupport.list(activity, adapter).getChildAt(0);
        assertEquals("题库", text(row, R.id.module_title).getText().toString());
        // A module icon is 50dp wide. A course config icon (checked below) is 37dp wide, and the
        // recycler variant uses 55dp with 25dp of left padding, so the two layouts must not be
        // confused.
        assertEquals(AppUtils.dip2px(50.0), row.findViewById(R.id.module_imageview).getLayoutParams().width);
        row.performClick();
        // The module intent is read from the application shadow, while the course intent below is
        // read from the activity shadow, so the two taps are recorded on different contexts.
        assertEquals("http://127.0.0.1/module/题库", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        // An empty module list makes the adapter show the course configs, just as null does.
        adapter.setModules(new ArrayList<>());
        adapter.setCourseConfigs(new ArrayList<>(Collections.singletonList(config("初级"))));
        row = TestSupport.list(activity, adapter).getChildAt(0);
        assertEquals("初级", text(row, R.id.module_title).getText().toString());
        assertEquals(AppUtils.dip2px(37.0), row.findViewById(R.id.module_imageview).getLayoutParams().width);
        row.performClick();
        // A course config tap opens CurriculumNewActivity and passes the config's SubjectType as a
        // string extra.
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurriculumNewActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("12", course.getStringExtra("SubjectType"));

        ModuleRecyclerAdapter recyclerAdapter = new ModuleRecyclerAdapter(activity);
        recyclerAdapter.setModules(Collections.singletonList(module("直播")));
        View item = TestSupport.recycler(activity, recyclerAdapter).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(AppUtils.dip2px(25.0), item.getPaddingLeft());
        assertEquals(AppUtils.dip2px(55.0), item.findViewById(R.id.module_imageview).getLayoutParams().width);
        item.performClick();
        assertEquals("http://127.0.0.1/module/直播", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRankMasksPhonesAndShowsRateOrCount() {
        RankOfAllGetData phone = new RankOfAllGetData();
        phone.Username = "13812345678";
        phone.RightRate = 0.876;
        phone.TestCount = 12;
        RankOfAllGetData name = new RankOfAllGetData();
        name.Username = "学霸小王";
        RankAdapter adapter = new RankAdapter(activity, Arrays.asList(phone, name, name, name), "xueba");
        ListView list = TestSupport.list(activity, adapter);
        assertEquals("138****5678", text(list.getChildAt(0), R.id.rank_username).getText().toString());
        assertEquals("87%", text(list.getChildAt(0), R.id.rank_count).getText().toString());
        assertEquals("学霸小王", text(list.getChildAt(1), R.id.rank_username).getText().toString());
        // Rows 2 and 3 hold the same bean but get different left drawables, so the icon depends on
        // the row position, not on the data.
        assertTrue(TestSupport.shows(text(list.getChildAt(2), R.id.rank_username).getCompoundDrawables()[0], com.star.masklibrary.R.attr.showText));
        assertTrue(TestSupport.shows(text(list.getChildAt(3), R.id.rank_username).getCompoundDrawables()[0], com.star.masklibrary.R.attr.showTitle));

        // Switching the rank type to "tishu" shows TestCount with the 道 suffix instead of the
        // rate.
        adapter.setRankType("tishu");
        adapter.notifyDataSetChanged();
        TestSupport.layout(list);
        assertEquals("12道", text(list.getChildAt(0), R.id.rank_count).getText().toString());
    }

    @Test
    public void subjectsMarkTheSelectedOneInBothModes() {
        NewSubjectGetBean.Data first = new NewSubjectGetBean.Data();
        first.ID = "1";
        first.Name = "会计";
        NewSubjectGetBean.Data second = new NewSubjectGetBean.Data();
        second.ID = "2";
        second.Name = "审计";
        SubjectLeftAdapter adapter = new SubjectLeftAdapter(1);
        adapter.setDataAndAlign(Arrays.asList(first, second), 1);
        adapter.setSelectedId("2");
        ListView list = TestSupport.list(activity, adapter);
        TextView plain = text(list.getChildAt(0), R.id.subject_left_name);
        TextView selected = text(list.getChildAt(1), R.id.subject_left_name);
        assertEquals(AppUtils.getColor(R.color.colorAccount), selected.getCurrentTextColor());
        assertEquals(Color.parseColor("#444444"), plain.getCurrentTextColor());
        assertTrue(TestSupport.shows(selected.getCompoundDrawables()[2], com.star.masklibrary.R.attr.titleMarginStart));

        adapter = new SubjectLeftAdapter(2);
        adapter.setDataAndAlign(Arrays.asList(first, second), 1);
        adapter.setSelectedId("1");
        list = TestSupport.list(activity, adapter);
        selected = text(list.getChildAt(0), R.id.subject_left_name);
        assertEquals(AppUtils.getColor(R.color.colorAccount), selected.getCurrentTextColor());
        assertEquals(Gravity.CENTER, selected.getGravity());
        assertEquals(null, selected.getCompoundDrawables()[2]);
    }
}
