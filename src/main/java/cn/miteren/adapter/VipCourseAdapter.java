/*
 * Shows a member's VIP courses in a ListView: title, lessons finished out of the total, the course
 * date range and the next live date, plus a button that opens the course detail screen. Each row
 * comes from one PPliveVipData in vipInfo.Data, whose date fields carry epoch milliseconds inside
 * parentheses that getView extracts and formats. Rows are recycled through a holder kept in the
 * view's tag, and setVipInfo swaps the data for later binds.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.activity.PPLiveMyCourseDetailActivity;
import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.utils.AppUtils;

import com.huazhike.topicsstudy.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * VIP页面的课程数据显示
 */
public class VipCourseAdapter extends BaseAdapter {
    private Context context;
    private PPliveVipInfo vipInfo;

    public VipCourseAdapter(Context context, PPliveVipInfo vipInfo) {
        this.context = context;
        this.vipInfo = vipInfo;
    }

    @Override
    public int getCount() {
        // A null vipInfo, a null Data or an empty list all give zero rows, so getView is never
        // asked for a position.
        if (vipInfo != null && vipInfo.Data != null && vipInfo.Data.size() > 0) {
            return vipInfo.Data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PPliveVipInfo.PPliveVipData course = vipInfo.Data.get(position);
        CourseViewHolder holder;
        if (convertView == null) {
            holder = new CourseViewHolder();
            convertView = AppUtils.inflate(R.layout.item_my_vip_cource);
            holder.title = (TextView) convertView.findViewById(R.id.pplive_my_title);
            holder.total = (TextView) convertView.findViewById(R.id.pplive_my_total);
            holder.date = (TextView) convertView.findViewById(R.id.my_vip_date);
            holder.nextPlayingTime = (TextView) convertView.findViewById(R.id.next_playing_time);
            holder.courseDetail = (TextView) convertView.findViewById(R.id.my_course_detail_list);
            // The tinted icons do not depend on the course, so they are applied once when the row
            // is created instead of on each bind.
            holder.total.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.barLength), com.star.masklibrary.R.anim.abc_popup_exit), null, null, null);
            holder.date.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.behavior_overlapTop), com.star.masklibrary.R.anim.abc_popup_exit), null, null, null);
            holder.nextPlayingTime.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.layout_keyline), com.star.masklibrary.R.anim.abc_popup_exit), null, null, null);
            holder.courseDetail.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.fontProviderAuthority), com.star.masklibrary.R.anim.abc_popup_exit));
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }

        holder.title.setText(""+course.Title);
        // With EndCount 3 and ActivityCount 10 this reads " 3/10课时", with "/10课时" in grey.
        holder.total.setText(TextUtils.concat(" " + course.EndCount, Html.fromHtml("<font color='#797979'>/" + course.ActivityCount + "课时</font>")));
        // An empty or null NextTime shows the no-live-scheduled text without any parsing.
        if (TextUtils.isEmpty(course.NextTime)) {
            holder.nextPlayingTime.setText("暂无直播");
        } else {
            String nextTime=course.NextTime;
            // Takes the digits between the first "(" and the first ")" and reads them as
            // milliseconds since the epoch. A value without both parentheses, or with non-digits
            // between them, throws from substring or parseLong.
            String nextTimeMillis = nextTime.substring(nextTime.indexOf("(") + 1, nextTime.indexOf(")"));
            Date nextDate = new Date(Long.parseLong(nextTimeMillis));
            // SimpleDateFormat uses the device's default time zone, so the day shown follows it.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");
            holder.nextPlayingTime.setText("下次直播时间: " + dayFormat.format(nextDate));
        }

        // Set on every bind so a recycled row opens the course it now shows; the course travels as
        // a Serializable extra under the key PPliveVipData.
        holder.courseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PPLiveMyCourseDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PPliveVipData", course);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // CourseBegin and CourseEnd must both use the same parenthesised-milliseconds form, since
        // unlike NextTime they are parsed without an emptiness check.
        String courseEnd = course.CourseEnd;
        String courseBegin = course.CourseBegin;
        String courseEndMillis = courseEnd.substring(courseEnd.indexOf("(") + 1, courseEnd.indexOf(")"));
        String courseBeginMillis = courseBegin.substring(courseBegin.indexOf("(") + 1, courseBegin.indexOf(")"));
        Date endDate = new Date(Long.parseLong(courseEndMillis));
        Date beginDate = new Date(Long.parseLong(courseBeginMillis));
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // Shows "begin ~ end", with both dates in the year-month-day pattern.
        holder.date.setText(simpleFormat.format(beginDate) + " ~ " + simpleFormat.format(endDate));
        return convertView;
    }

    public void setVipInfo(PPliveVipInfo vipInfo) {
        // Replaces the data that getCount and getView read; nothing here refreshes the ListView.
        this.vipInfo = vipInfo;
    }

    class CourseViewHolder {
        public TextView title;//课程标题
        public TextView total;//进度
        public TextView date;//课程时间
        public TextView nextPlayingTime;//下次播放时间
        public TextView courseDetail;//课程详情
    }
}
