/*
 * Lays out live lessons grouped by day in a RecyclerView. When the today flag is false, each day
 * group takes one title row followed by its lessons; when it is true, only lessons appear, with no
 * title rows. getTotalCount, getViewType, getLiveItem and getDateTitle each walk the groups in
 * order to map a flat adapter position onto that layout, so they must agree on it. setLiveData
 * supplies the groups (getTotalCount gives 0 until then), and an item click listener must be set
 * before a row is tapped.
 */
package cn.miteren.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.LiveNewBean;
import cn.miteren.interf.OnLiveRecyclerViewItemClickListener;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.huazhike.topicsstudy.R;

import java.util.List;

/**
 * 直播列表的适配器
 */
public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getViewType; onCreateViewHolder inflates the title layout for 0 and
     * the lesson layout for anything else.
     */
    private final int titleViewType = 0;
    private final int itemViewType = 1;
    private OnLiveRecyclerViewItemClickListener itemClickListener;
    /**
     * Set by setLiveData; true drops the title row that otherwise starts every group.
     */
    private boolean today;
    private List<LiveNewBean.Data.RcentLive> liveData;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == titleViewType) {
            View titleView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_new_title, viewGroup, false);
            return new TitleViewHolder(titleView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pplive_homepage, viewGroup, false);
            return new LiveViewHolder(itemView);
        }
    }

    public void setOnLiveItemClickListener(OnLiveRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            // Title rows exist only when today is false, which matches getDateTitle's assumption
            // that a title starts each group. An empty result leaves whatever text a recycled
            // holder already had.
            String dateTitle = getDateTitle(position);
            if (!TextUtils.isEmpty(dateTitle)) {
                holder.text.setText(dateTitle + "");
            }

        }
        if (viewHolder instanceof LiveViewHolder) {
            LiveViewHolder holder = (LiveViewHolder) viewHolder;
            bindLiveItem(holder, position);
        }
    }


    private void bindLiveItem(LiveViewHolder holder, final int position) {
        // Maps the flat position to the lesson it shows, skipping title rows; the result is null
        // only if the position lies outside the data.
        final LiveNewBean.Data.RcentLive.RcentLiveList liveItem = getLiveItem(position);
        // An empty portrait URL skips loading, so a recycled view keeps the previous row's image.
        if (!TextUtils.isEmpty(liveItem.TeacherPortrait)) {
            Glide.with(AppUtils.getContext()).load(liveItem.TeacherPortrait).into(holder.head);
        }
        holder.title.setText(liveItem.ActivityTitle + "");
        holder.teacherName.setText(liveItem.TeacherName + "");
        holder.liveTime.setText(liveItem.LiveTime + "");

        // Status 2 marks a lesson as live, 3 and 4 show the highlighted appointment count, and 5
        // and 6 offer the replay. Any other value leaves the label as a recycled view had it.
        switch (liveItem.ClassHoursStatus) {
            case 2://直播中
                setStatusLabel(com.star.masklibrary.R.attr.reverseLayout, holder.livingLabel, "直播中");
                break;
            case 3://预约中
                setStatusLabel(com.star.masklibrary.R.attr.scrimAnimationDuration, holder.livingLabel, "<font color='#FF6700'>" + liveItem.AppointmentCount + "</font>人预约");
                break;
            case 4://预约中
                setStatusLabel(com.star.masklibrary.R.attr.ratingBarStyleIndicator, holder.livingLabel, "<font color='#FF6700'>" + liveItem.AppointmentCount + "</font>人预约");
                break;
            case 5://查看回放
                setStatusLabel(com.star.masklibrary.R.attr.ratingBarStyleSmall, holder.livingLabel, "查看回放");
                break;
            case 6://查看回放
                setStatusLabel(com.star.masklibrary.R.attr.ratingBarStyleSmall, holder.livingLabel, "查看回放");
                break;
        }

        // 免费与收费课程使用不同的背景
        if (liveItem.IsFree) {
            holder.livingLabel.setBackgroundDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.expandedTitleMargin));
        } else {
            holder.livingLabel.setBackgroundDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.expandedTitleMarginEnd));
        }
        // liveItem is captured when the row is bound, so a tap reports the lesson shown at that
        // moment. A tap on the label passes 1 and a tap on the rest of the row passes 0, so the
        // listener can tell them apart.
        holder.livingLabel.setTag(position);
        holder.livingLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onLiveItemClick(v, liveItem, 1);
            }
        });

        holder.clickLayout.setTag(position);
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onLiveItemClick(v, liveItem, 0);
            }
        });
    }

    private void setStatusLabel(int resId, TextView label, String tips) {
        Drawable drawable = AppUtils.getDrawable(resId);
        // setCompoundDrawables draws a drawable with its own bounds, so they are set to its
        // minimum size first; the icon goes below the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        label.setCompoundDrawables(null, null, null, drawable);
        // Html.fromHtml lets the font tag colour the appointment count.
        label.setText(Html.fromHtml(tips));
    }


    @Override
    public int getItemCount() {
        return getTotalCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    class LiveViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public TextView teacherName;//老师姓名
        public CircleImageView head;//老师头像
        public TextView livingLabel;//正在直播标识
        public TextView liveTime;//直播时间
        public TextView title;//课程主题
        public LinearLayout clickLayout;

        public LiveViewHolder(View itemView) {
            super(itemView);
            head = (CircleImageView) itemView.findViewById(R.id.pplive_homepage_head);
            teacherName = (TextView) itemView.findViewById(R.id.pplive_homepage_teachername);
            livingLabel = (TextView) itemView.findViewById(R.id.pplive_homepage_living);
            liveTime = (TextView) itemView.findViewById(R.id.pplive_homepage_time);
            title = (TextView) itemView.findViewById(R.id.pplive_homepage_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_homepage_ll);
            clickLayout = (LinearLayout) itemView.findViewById(R.id.pplive_homepage_ll);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public TitleViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_live_new_tv);
        }
    }


    /**
     * 获取标题数据
     */
    private String getDateTitle(int targetPosition) {
        // Walks the groups the same way getViewType does: a group's title sits at the running
        // position, and the next title comes 1 + its lesson count rows later. Example with groups
        // of 3 and 2 lessons: titles sit at 0 and 4, so position 4 returns the second group's
        // LiveDate and any lesson position returns the empty string.
        int position = 0;
        for (int i = 0; i < liveData.size(); i++) {
            if (position == targetPosition) {
                return liveData.get(i).LiveDate;
            }
            position += 1 + liveData.get(i).List.size();
        }

        return "";
    }

    /**
     * 设置直播数据
     *
     * @param isToday
     * @param dayLiveData
     */
    public void setLiveData(boolean isToday, List<LiveNewBean.Data.RcentLive> dayLiveData) {
        // dayLiveData must be non-null, since the log line reads its size.
        LogUtils.log("isToday:" + isToday + ";dayLiveData:" + dayLiveData.size());
        this.today = isToday;
        // Stores the caller's list itself; nothing here notifies the RecyclerView of the change.
        this.liveData = dayLiveData;
    }

    public LiveNewBean.Data.RcentLive.RcentLiveList getLiveItem(int targetPosition) {
        // Trace with today false and groups of 3 and 2 lessons: group 0's title takes position 0
        // and its lessons 1 to 3; group 1's title takes 4, so target 5 returns group 1's first
        // lesson. With today true the same target lies past the 5 lessons and returns null.
        int position = 0;
        for (int i = 0; i < liveData.size(); i++) {
            // 非今天时每组前有一个标题项
            if (!today) {
                position++;
            }
            if (liveData.get(i).List != null) {
                for (int k = 0; k < liveData.get(i).List.size(); k++) {
                    if (position == targetPosition) {
                        return liveData.get(i).List.get(k);
                    }
                    position++;
                }
            }
        }
        return null;
    }

    /**
     * 获取显示总条数
     */
    public int getTotalCount() {
        int totalCount = 0;
        // A null or empty list gives 0 rows. Example: groups of 3 and 2 lessons give 5 rows when
        // today is true and 7 when it is false, adding one title per group.
        if (liveData != null && liveData.size() > 0) {
            for (int i = 0; i < liveData.size(); i++) {
                totalCount += liveData.get(i).List.size();
            }
            if (!today) {
                totalCount += liveData.size();
            }
        }
        return totalCount;
    }

    /**
     * 获取显示view 类型
     */
    public int getViewType(int targetPosition) {
        // With today true every row is a lesson. Otherwise each loop step checks whether the
        // target is the group's title (position) or falls in its lesson range [position + 1,
        // position + 1 + size). For example, with groups of 3 and 2 lessons, target 3 lies in [1,
        // 4) and is a lesson, while target 4 is the second title.
        int position = 0;
        int typePos = 0;
        if (!today) {
            for (int i = 0; i < liveData.size(); i++) {
                if (position == targetPosition) {
                    return titleViewType;
                }
                typePos = position + 1;
                if ((targetPosition >= typePos) && (targetPosition < typePos + liveData.get(i).List.size())) {
                    return itemViewType;
                }
                position += 1 + liveData.get(i).List.size();
            }
            return itemViewType;
        }
        return itemViewType;
    }
}
