/*
 * Holds the nested expandable list found in a row of the study pager child layout, so a recycled
 * row skips the lookup.
 */
package cn.miteren.adapter;

import android.view.View;

import cn.miteren.view.ExpandListViewOnMeasure;

import com.huazhike.topicsstudy.R;

class ChildListViewHolder {

    public ExpandListViewOnMeasure childList;

    public ChildListViewHolder(View view) {
        childList = (ExpandListViewOnMeasure) view.findViewById(R.id.study_pager_child_elv);
    }
}
