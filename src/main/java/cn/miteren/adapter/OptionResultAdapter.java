/*
 * Lists per-option answer statistics for a live quiz in a ListView, one row per OptionStatistics
 * entry, showing the option name, a progress bar, the percentage and how many people chose it.
 * getView reuses recycled rows through the holder stored in each view's tag.
 */
package cn.miteren.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.bean.LivingQuestionResultBean;
import cn.miteren.utils.AppUtils;

import com.huazhike.topicsstudy.R;

import java.util.List;

/**
 * 直播答题结果 - 各选项统计
 */
public class OptionResultAdapter extends BaseAdapter {

    private List<LivingQuestionResultBean.Data.OptionStatistics> options;

    /**
     * Keeps the given list; null is allowed and yields no rows.
     */
    public OptionResultAdapter(List<LivingQuestionResultBean.Data.OptionStatistics> options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        if (options != null) {
            return options.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are built straight from options, so no item or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        // A new row is inflated and its views looked up once; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = AppUtils.inflate(R.layout.item_receiver_result);
            holder.name = (TextView) convertView.findViewById(R.id.receiver_result_name);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.testpoint_pb);
            holder.rate = (TextView) convertView.findViewById(R.id.receiver_result_rate);
            holder.choice = (TextView) convertView.findViewById(R.id.receiver_result_choice);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        // SelectPercent is a fraction. For example, 0.256 becomes progress 25 because the cast
        // drops the decimals, while the label below shows 25.6 with one decimal place.
        int selectPercent = (int) (options.get(position).SelectPercent * 100);
        holder.name.setText(options.get(position).OptionName);
        holder.progress.setProgress(selectPercent);

        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        holder.rate.setText(String.format("%.1f", options.get(position).SelectPercent * 100));
        holder.choice.setText(options.get(position).SelectCount + "人选择");
        return convertView;
    }

    class OptionViewHolder {
        public TextView name;
        public ProgressBar progress;
        public TextView rate;
        public TextView choice;
    }
}
