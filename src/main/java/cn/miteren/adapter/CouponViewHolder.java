/*
 * Holds the seven views of a coupon row, looked up once, so an adapter can refill a reused row
 * without searching it again; an id missing from the row leaves its field null.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;

/**
 * Views of one item_myounewcoupon_list row.
 */
class CouponViewHolder {

    public TextView amountText;
    public TextView titleText;
    public TextView expiresText;
    public TextView limitText;
    public TextView unitText;
    public ImageView selectImage;
    public View couponLayout;

    public CouponViewHolder(View view) {
        amountText = (TextView) view.findViewById(R.id.coupon_amount);
        titleText = (TextView) view.findViewById(R.id.coupon_title);
        expiresText = (TextView) view.findViewById(R.id.coupon_expires);
        limitText = (TextView) view.findViewById(R.id.coupon_limit);
        unitText = (TextView) view.findViewById(R.id.coupon_unit);
        selectImage = (ImageView) view.findViewById(R.id.coupon_select);
        couponLayout = view.findViewById(R.id.coupon_layout);
    }
}
