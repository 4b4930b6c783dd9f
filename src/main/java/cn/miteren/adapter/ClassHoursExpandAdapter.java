/*
 * Shows course sections as an expandable list. Each group row shows a title, a progress bar and an
 * action button, and each child row hosts a nested list backed by a new CourseChapterAdapter. The
 * mode set by setDataAndMode picks what the group row counts: minutes studied in modes 0 and 2,
 * grasped points in mode 1. It also picks which message code a button tap sends to the shared
 * Handler: 3, 4 or 2. The selected id and the optional StudyStore change the group's button icon
 * and are passed to every child adapter as it is built. Group and child ids are simply their
 * positions.
 */
package cn.miteren.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.db.StudyStore;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;

import com.huazhike.topicsstudy.R;

import java.util.List;

public class ClassHoursExpandAdapter extends BaseExpandableListAdapter {
    private List<ClassHoursList> data;
    /**
     * Receives every button message with the ClassHoursList item as obj, and is also handed to
     * each child adapter.
     */
    private Handler handler;
    /**
     * Defaults to 0 until setDataAndMode is called.
     */
    private int mode;
    private String subjectId = "";
    /**
     * A group whose Id equals this gets the highlighted button icon, and the value is passed on to
     * the child adapters.
     */
    private String selectedId;
    /**
     * Holds only the adapter built by the most recent getChildView call, so setPagerStore can
     * refresh just that one.
     */
    private CourseChapterAdapter childAdapter;
    
    /**
     * May be null. Mode 2 group rows and child adapters consult it only once it has been set.
     */
    private StudyStore pagerStore;
    
    public ClassHoursExpandAdapter(List<ClassHoursList> data, Handler handler) {
        this.data = data;
        this.handler = handler;
    }
    
    @Override
    public int getGroupCount() {
        int size;
        // A null list makes size() throw and is reported as zero groups.
        try {
            size = data.size();
        } catch (Exception e) {
            size = 0;
            e.printStackTrace();
        }
        return size;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        int size;
        // A null data list, null Children or an out-of-range position all fall into the catch and
        // yield zero children.
        try {
            size = data.get(groupPosition).Children.size();
        } catch (Exception e) {
            size = 0;
            e.printStackTrace();
        }
        return size;
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        
        TestPointGroupHolder holder;
        // blankView is made visible only when the row is inflated; recycled rows keep whatever
        // state it has.
        if (convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_testpoint_group);
            holder = new TestPointGroupHolder(convertView);
            holder.blankView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (TestPointGroupHolder) convertView.getTag();
        }
        final ClassHoursList item = data.get(groupPosition);
        //更改viewGroup样式
        Drawable drawable;
        // Collapsed groups hide the long line and its gap, and expanded groups show them, each
        // with its own arrow icon.
        if (!isExpanded) {
            //设置折叠
            holder.groupLine.setVisibility(View.INVISIBLE);
            holder.groupLineGap.setVisibility(View.INVISIBLE);
            drawable = AppUtils.getDrawable(com.star.masklibrary.R.attr.counterTextAppearance);
        } else {
            //设置展开样式,设置长线可见。
            holder.groupLine.setVisibility(View.VISIBLE);
            holder.groupLineGap.setVisibility(View.VISIBLE);
            drawable = AppUtils.getDrawable(com.star.masklibrary.R.attr.defaultQueryHint);
        }
        // The short upper line is 1dp wide and 3dp tall for sections that have chapters.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(1), AppUtils.dip2px(3));
        // A section without chapters gets a leaf icon and hides the long line even when expanded.
        // Its upper line grows to 7dp to keep the spacing to the dot.
        if (item.Children == null || item.Children.size() <= 0) {
            //设置图标
            drawable = AppUtils.getDrawable(com.star.masklibrary.R.attr.counterOverflowTextAppearance);
            //隐藏长竖线
            holder.groupLine.setVisibility(View.GONE);
            holder.groupLineGap.setVisibility(View.GONE);
            //设置竖线距离 距离圆点框
            layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(1), AppUtils.dip2px(7));
        }
        //短竖线同意隐藏不可见，调整间距。
        holder.groupUpLine.setVisibility(View.INVISIBLE);
        // The upper line is always invisible, but INVISIBLE still takes up space, so its height
        // sets the gap above the icon.
        holder.groupUpLine.setLayoutParams(layoutParams);
        drawable = AppUtils.tintDrawable(drawable, com.star.masklibrary.R.anim.abc_popup_exit);
        holder.arrowIcon.setImageDrawable(drawable);
        holder.signText.setText(item.Title + "");
        //重置进度
        holder.progressBar.setMax(item.VideoLength);
        holder.progressBar.setProgress(item.HasStudyLength);
        
        // Mode 0 shows learner count and minutes, for example "12/45分", and sends message 3 on
        // tap.
        if (mode == 0) {
            holder.buyCountText.setVisibility(View.VISIBLE);
            holder.buyCountText.setText(item.pBuy + "人在学");
            holder.countText.setText(item.HasStudyLength + "/" + item.VideoLength + "分");
            holder.progressBar.setMax(item.VideoLength);
            holder.progressBar.setProgress(item.HasStudyLength);
            holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.layout_insetEdge), com.star.masklibrary.R.anim.abc_slide_in_bottom));
        } else if (mode == 1) {
            holder.buyCountText.setVisibility(View.GONE);
            holder.countText.setText(item.TotalHasGraspCount + "/" + item.TotalGraspCount + "个");
            holder.progressBar.setMax(item.TotalGraspCount);
            holder.progressBar.setProgress(item.TotalHasGraspCount);
            holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.colorPrimary), com.star.masklibrary.R.anim.abc_slide_in_bottom));
        } else if (mode == 2) {
            holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.windowFixedHeightMajor), com.star.masklibrary.R.anim.abc_popup_exit
            ));
            holder.buyCountText.setVisibility(View.VISIBLE);
            holder.buyCountText.setText(item.pBuy + "人在学");//在学这个章节的人数
            holder.countText.setText(item.HasStudyLength + "/" + item.VideoLength + "分");//学习多长时间
            holder.progressBar.setMax(item.VideoLength);//本节课多少分钟
            holder.progressBar.setProgress(item.HasStudyLength);//一共学习了多长时间
            //获取本地数据配置
            if (pagerStore != null) {
                boolean exist = pagerStore.exists(item.Id);
                LogUtils.log("studyPager isExist:" + exist);
                
                //本地有对应id数据时更换图标
                if (exist) {
                    holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.actionButtonStyle), com.star.masklibrary.R.anim.abc_popup_exit));
                }
            }
        }
        
        //判断选中的状态
        if (!TextUtils.isEmpty(selectedId)) {
            //选中状态
            if (selectedId.equals(item.Id)) {
                holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.progressBarStyle), com.star.masklibrary.R.anim.abc_popup_exit));
            }
        }
        
        //类型为1或2时，根据VideoUnique是否为空决定按钮是否显示
        if (item.ClassHoursType == 1 || item.ClassHoursType == 2) {
            if (!TextUtils.isEmpty(item.VideoUnique)) {
                holder.testButton.setVisibility(View.VISIBLE);
            } else {
                holder.testButton.setVisibility(View.GONE);
            }
        } else {
            // Other types show the button, also on a recycled row that a type 1 or 2 hid.
            holder.testButton.setVisibility(View.VISIBLE);
        }
        
        // Forces the button on with its own icon for unbought sections of other types, replacing
        // any selected or stored icon.
        if (!item.HasBuy && item.ClassHoursType != 1 && item.ClassHoursType != 2) {
            holder.testButton.setVisibility(View.VISIBLE);
            holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.actionModeFindDrawable), com.star.masklibrary.R.anim.abc_slide_in_bottom));
        }
        final String username = (String) SpUtils.get(AppUtils.getContext(), "username", "");
        final String subjectId = (String) SpUtils.get(AppUtils.getContext(), "subjectId", "");
        // The listener is replaced on every bind, so a recycled row always sends its current item.
        holder.testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("expandAdapter chapter  click type=" + mode);
                if (mode == 0) {
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = item;
                    handler.sendMessage(message);
                }
                
                if (mode == 1) {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = item;
                    handler.sendMessage(message);
                }
                if (mode == 2) {
                    // In mode 2 the listener removes itself after the first tap, so further taps
                    // do nothing until the row is bound again.
                    v.setOnClickListener(null);
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = item;
                    handler.sendMessage(message);
                }
                
            }
        });
        return convertView;
    }
    
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildListViewHolder holder;
        if (convertView == null) {
            convertView = AppUtils.inflate(R.layout.study_pager_child);
            holder = new ChildListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildListViewHolder) convertView.getTag();
        }
        // 设置数据
        childAdapter = new CourseChapterAdapter(data.get(groupPosition).Children.get(childPosition), handler, mode, isLastChild);
        LogUtils.log("childPosition：" + childPosition + "data.size():" + data.size());
        
        // Only the last chapter of a group is hidden; with 4 chapters, childPosition 3 is at least
        // 3, so it is the only one hidden.
        childAdapter.setHidden(childPosition >= data.get(groupPosition).Children.size() - 1);
        childAdapter.setHighlightId(selectedId);
        if (pagerStore != null) {
            childAdapter.setStudyStore(pagerStore);
        }
        holder.childList.setAdapter(childAdapter);
        return convertView;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Does not refresh the list; rows only pick up the new data and mode when they are redrawn.
     */
    public void setDataAndMode(List<ClassHoursList> data, int mode) {
        this.data = data;
        this.mode = mode;
    }

    public void setSubjectId(String s) {
        subjectId = s;
    }
    
    /**
     * Reaches at once only the latest child adapter. Group rows and other children see the store
     * when they are next bound.
     */
    public void setPagerStore(StudyStore studyPager) {
        pagerStore = studyPager;
        if (childAdapter != null) {
            childAdapter.setStudyStore(pagerStore);
            childAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Read on the next bind of group and child rows.
     */
    public void setSelectedId(String id) {
        this.selectedId = id;
    }
    
}
