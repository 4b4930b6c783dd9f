/*
 * Supplies the list rows for the coupons in an order response. Each row shows the amount, title,
 * expiry date, minimum spend and unit, and usable coupons also get a selection icon. A row is
 * inflated once and then reused through a view holder kept in the view's tag. The chosen index
 * lives in selectedPosition and is set by setCurrentSelect. Neither setter refreshes the list, so
 * new data or a new selection appears only after the next getView.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.miteren.bean.UserCommitOrderBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;

import com.huazhike.topicsstudy.R;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter{
    private Context context;
    private List<UserCommitOrderBean.Data.VyhList> coupons;

    /**
     * -1 matches no position, so no usable row shows the selected image until setCurrentSelect is
     * called.
     */
    private int selectedPosition = -1;
    public CouponAdapter(Context context) {
        this.context = context;
        coupons = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        // With no recycled row, a new one is inflated and its holder stored in the tag; a recycled
        // row gives that holder back through getTag.
        if (convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_myounewcoupon_list);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        double price = coupons.get(position).YhMoney;
        // Three-digit amounts get a smaller text size
        if (price >= 100){
            // For example, a YhMoney of 150.0 gets the 7sp size and 99.5 gets 9sp.
            holder.amountText.setTextSize(AppUtils.sp(7.0));
        }else {
            holder.amountText.setTextSize(AppUtils.sp(9.0));
        }
        // Joining a double to a string always shows a decimal part, so 20 displays as "20.0".
        holder.amountText.setText(""+price);
        holder.titleText.setText(coupons.get(position).Title);
        holder.expiresText.setText("有效期至："+coupons.get(position).ExpiresTime);
        holder.limitText.setText("满"+coupons.get(position).YhLimit+"元使用");
        holder.unitText.setText(coupons.get(position).Unit);
        // Both branches set the icon's visibility and the row background, so a recycled row never
        // keeps the previous coupon's state.
        if(coupons.get(position).CanUse){
            holder.selectImage.setVisibility(View.VISIBLE);
            holder.couponLayout.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.you_yong_yes), com.star.masklibrary.R.anim.abc_slide_in_bottom));
            if(selectedPosition == position){
                holder.selectImage.setImageDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.backgroundTint));
            }else {
                holder.selectImage.setImageDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.backgroundTintMode));
            }
        }else {
            holder.selectImage.setVisibility(View.GONE);
            holder.couponLayout.setBackgroundDrawable(AppUtils.getDrawable(R.mipmap.you_guoqi_bg));
        }
        return convertView;
    }
    public void setCoupons(List<UserCommitOrderBean.Data.VyhList> coupons) {
        // Keeps the caller's list itself rather than a copy; it must not be null, since getCount
        // calls size on it.
        this.coupons = coupons;
    }
    public void setCurrentSelect(int position) {
        LogUtils.log("setCurrentSelect currentSelect:"+position);
        selectedPosition = position;
    }
}
