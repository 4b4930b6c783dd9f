/*
 * Receives a clicked row's view, its data or position, and a caller-defined type.
 */
package cn.miteren.interf;

import android.view.View;

public interface OnLiveRecyclerViewItemClickListener {

    void onLiveItemClick(View view, Object itemData, int viewType);
}
