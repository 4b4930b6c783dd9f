/*
 * Renders one ClassHoursList node as a single expandable group whose rows are its Children. Each
 * child row holds a nested list driven by a new CourseChapterAdapter for that child, so the
 * chapter tree is drawn recursively. The int type picks which progress figures the group shows and
 * which message what a tap on its button sends to the shared Handler, with the node as msg.obj.
 * setHighlightId, setStudyStore and setHidden affect only the adapter they are called on, and take
 * effect on the list's next draw.
 */
package cn.miteren.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.db.StudyStore;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;

import com.huazhike.topicsstudy.R;

public class CourseChapterAdapter extends BaseExpandableListAdapter{

    private ClassHoursList classHours;
    private Handler handler;
    /**
     * Expected to be 0, 1 or 2; any other value skips the type-specific text, progress and button
     * blocks.
     */
    private int type;
    /**
     * Nested adapters get their parent's isLastChild here; it is read only for a group with no
     * children.
     */
    private boolean hideDivider;
    private String highlightId;
    private StudyStore studyStore;
    /**
     * Defaults to false, which makes a leaf group's line visible.
     */
    private boolean hidden;

    public CourseChapterAdapter(ClassHoursList classHours, Handler handler, int type, boolean hideDivider) {
        this.classHours = classHours;
        this.handler = handler;
        this.type = type;
        this.hideDivider = hideDivider;
    }

    @Override
    public int getGroupCount() {
        // The node itself is the only group, so groupPosition is always 0.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // A null Children list throws here and is caught, giving 0 rows.
        try{
            size = classHours.Children.size();
        }catch(Exception e){
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TestPointGroupHolder holder;
        if(convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_testpoint_group);
            holder = new TestPointGroupHolder(convertView);
            // blankView is hidden only at inflation; a recycled view keeps that state.
            holder.blankView.setVisibility(View.GONE);
            convertView.setTag(holder);
        }else {
            holder = (TestPointGroupHolder) convertView.getTag();
        }

        holder.groupUpLine.setVisibility(View.VISIBLE);
        Drawable nextDrawable = null;
        // Collapsed and expanded groups get different arrows; a group with no children overrides
        // both just below.
        if (!isExpanded) {
            nextDrawable = AppUtils.getDrawable(com.star.masklibrary.R.attr.counterTextAppearance);
        } else {
            nextDrawable = AppUtils.getDrawable(com.star.masklibrary.R.attr.defaultQueryHint);
        }

        if(classHours.Children == null || classHours.Children.size()<=0){
            nextDrawable = AppUtils.getDrawable(com.star.masklibrary.R.attr.counterOverflowTextAppearance);
            // The hidden check runs after this one, so while hidden is false the line ends visible
            // even when hideDivider has hidden it.
            if(hideDivider){
                holder.groupLine.setVisibility(View.GONE);
            }
            if(!hidden){
                holder.groupLine.setVisibility(View.VISIBLE);
            }
        }
        holder.groupUpLine.setVisibility(View.VISIBLE);

        holder.arrowIcon.setImageDrawable(AppUtils.tintDrawable(nextDrawable, com.star.masklibrary.R.anim.abc_popup_exit));
        holder.signText.setText(classHours.Title + "");


        // Video minutes are the default scale; type 1 replaces them with grasp counts.
        holder.progressBar.setMax(classHours.VideoLength);
        holder.progressBar.setProgress(classHours.HasStudyLength);

        // Types 0 and 2 show study minutes: HasStudyLength 12 and VideoLength 40 give 12/40分 with
        // the bar at 12 of 40. Type 1 shows grasped points out of the total instead.
        if(type == 0){
            holder.buyCountText.setText(classHours.pBuy+"人在学");
            holder.countText.setText(classHours.HasStudyLength+"/"+classHours.VideoLength+"分");
            holder.progressBar.setMax(classHours.VideoLength);
            holder.progressBar.setProgress(classHours.HasStudyLength);
            holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.layout_insetEdge),com.star.masklibrary.R.anim.abc_slide_in_bottom));
        }else if(type == 1){
            holder.buyCountText.setVisibility(View.GONE);
            holder.countText.setText(classHours.TotalHasGraspCount + "/" + classHours.TotalGraspCount + "个");
            holder.progressBar.setMax(classHours.TotalGraspCount);
            holder.progressBar.setProgress(classHours.TotalHasGraspCount);
            holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.colorPrimary),com.star.masklibrary.R.anim.abc_slide_in_bottom));
        }else if(type == 2){
            holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.windowFixedHeightMajor),com.star.masklibrary.R.anim.abc_slide_in_bottom));
            holder.buyCountText.setVisibility(View.VISIBLE);
            holder.buyCountText.setText(classHours.pBuy+"人在学");
            holder.countText.setText(classHours.HasStudyLength+"/"+classHours.VideoLength+"分");
            holder.progressBar.setMax(classHours.VideoLength);
            holder.progressBar.setProgress(classHours.HasStudyLength);

            // A record already stored under this Id swaps in a different icon; only type 2
            // consults the store.
            if(studyStore != null){
                boolean isExist = studyStore.exists(classHours.Id);
                LogUtils.log("studyPager isExist:"+isExist);
                if(isExist){
                    holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.actionButtonStyle),com.star.masklibrary.R.anim.abc_popup_exit));
                }
            }

        }

        // Button icons are assigned in order and the last one wins: type icon, stored-record icon,
        // this highlight icon, then the not-bought icon.
        if(!TextUtils.isEmpty(highlightId) && highlightId.equals(classHours.Id)){
            holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.progressBarStyle),com.star.masklibrary.R.anim.abc_popup_exit));
        }

        // For ClassHoursType 1 or 2 the button shows only when VideoUnique is non-empty; other
        // types keep the view's earlier visibility unless the next check applies.
        if(classHours.ClassHoursType == 1 || classHours.ClassHoursType == 2){
            if(TextUtils.isEmpty(classHours.VideoUnique)){
                holder.testButton.setVisibility(View.GONE);
            }else{
                holder.testButton.setVisibility(View.VISIBLE);
            }
        }

        // Unbought nodes of any other ClassHoursType always show the button with the not-bought
        // icon.
        if(!classHours.HasBuy && classHours.ClassHoursType != 1 && classHours.ClassHoursType != 2){
            holder.testButton.setVisibility(View.VISIBLE);
            holder.testButton.setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.actionModeFindDrawable),com.star.masklibrary.R.anim.abc_slide_in_bottom));
        }

        final String username = (String) SpUtils.get(AppUtils.getContext(), "username", "");

        final String subjectId = (String) SpUtils.get(AppUtils.getContext(), "subjectId", "");
        // The listener is rebound on every getGroupView, capturing this adapter's classHours and
        // type.
        holder.testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log("expandAdapter chapter  click type="+type);
                // Type 0 sends what 3, type 1 sends 4 and type 2 sends 2, each with the node as
                // obj.
                if(type == 0){
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = classHours;
                    handler.sendMessage(msg);
                }
                if(type == 1){
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = classHours;
                    handler.sendMessage(msg);
                }

                if(type == 2){
                    // Type 2 drops the listener on tap, so further taps send nothing until the
                    // group is bound again.
                    v.setOnClickListener(null);
                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = classHours;
                    handler.sendMessage(msg);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildListViewHolder holder;
        if(convertView == null) {
            convertView = AppUtils.inflate(R.layout.study_pager_child);
            holder = new ChildListViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ChildListViewHolder) convertView.getTag();
        }
        // A fresh adapter is built on every bind of the row, with the child node, the same handler
        // and type, and isLastChild as hideDivider. highlightId, studyStore and hidden stay at
        // their defaults in it.
        CourseChapterAdapter adapter = new CourseChapterAdapter(classHours.Children.get(childPosition), handler, type, isLastChild);
        holder.childList.setAdapter(adapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The group whose Id equals this value gets the highlight icon on its next draw.
     */
    public void setHighlightId(String highlightId) {
        this.highlightId = highlightId;
    }

    public void setStudyStore(StudyStore studyStore) {
        this.studyStore = studyStore;
    }

    /**
     * Read only for groups with no children.
     */
    public void setHidden(boolean hidden) {
        LogUtils.log("ishidden:"+hidden);
        this.hidden = hidden;
    }
}
