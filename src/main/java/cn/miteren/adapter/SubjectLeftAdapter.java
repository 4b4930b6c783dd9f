/*
 * Lists subject names in a side column and styles the row whose ID matches selectedId as selected.
 * The mode given to the constructor picks the styling. In mode 1 the selected row gets its own
 * background and a trailing icon. In mode 2 every row shares one background, the selected row gets
 * its own text color, and alignMode sets the alignment. The data, alignment and selection are set
 * through setters and show on the next redraw.
 */
package cn.miteren.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.NewSubjectGetBean;
import cn.miteren.utils.AppUtils;

import com.huazhike.topicsstudy.R;

import java.util.List;

public class SubjectLeftAdapter extends BaseAdapter {
    private List<NewSubjectGetBean.Data> data;
    private String selectedId;
    private int alignMode;//居中 或居左，0居左，1居中
    /**
     * Only 1 and 2 are styled; any other value leaves only the name set.
     */
    private int mode;
    
    public SubjectLeftAdapter(int mode) {
        this.mode = mode;
    }
    
    @Override
    public int getCount() {
        // Gives zero rows until setDataAndAlign supplies a list, so getView never reads a null
        // list.
        return data == null ? 0 : data.size();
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

        SubjectNameHolder holder;
        if (convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_subject_left_name);
            holder = new SubjectNameHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubjectNameHolder) convertView.getTag();
        }
        holder.nameView.setText(data.get(position).Name);

        // selectedId must be set before rows draw in modes 1 and 2, because equals is called on
        // it.
        if (mode == 1) {
            if (selectedId.equals(data.get(position).ID)) {
                holder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.nameView.setTextColor(AppUtils.getColor(R.color.colorAccount));
            } else {
                holder.nameView.setBackgroundColor(Color.parseColor("#eeeeee"));
                holder.nameView.setTextColor(Color.parseColor("#444444"));
            }
            // The icon is cleared on unselected rows because recycled views keep the drawables set
            // earlier.
            holder.nameView.setCompoundDrawables(null, null, selectedId.equals(data.get(position).ID) ? AppUtils.getDrawable(com.star.masklibrary.R.attr.titleMarginStart) : null, null);
        } else if (mode == 2) {
            holder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
            if (selectedId.equals(data.get(position).ID)) {
                holder.nameView.setTextColor(AppUtils.getColor(R.color.colorAccount));
            } else {
                holder.nameView.setTextColor(Color.parseColor("#444444"));
            }
            //居中或居左
            if (alignMode == 1) {
                holder.nameView.setGravity(Gravity.CENTER);
            } else {
                holder.nameView.setGravity(Gravity.LEFT);
            }
            // Clears any icon left on the view from an earlier bind.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        
        return convertView;
    }
    
    public void setDataAndAlign(List<NewSubjectGetBean.Data> data, int align) {
        this.data = data;
        alignMode = align;
    }

    public void setSelectedId(String id) {
        selectedId = id;
    }
    
    /**
     * Caches the name view of one row in its tag.
     */
    class SubjectNameHolder {
        public TextView nameView;
        
        public SubjectNameHolder(View convertView) {
            nameView = convertView.findViewById(R.id.subject_left_name);
        }
    }
}
