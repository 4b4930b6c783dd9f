/*
 * Shows purchasable VIP products in a ListView with title, current price, struck-through original
 * price, enrolment deadline and a short HTML introduction; tapping a row opens the product detail
 * screen for a result. getView records the most recently bound holder in a field, and the public
 * handler updates that holder or shows a toast when messages arrive. Rows are recycled through a
 * holder kept in the view's tag, and setVipInfo swaps the data for later binds.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.activity.PPLiveVIPDetailActivity;
import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.ToastUtil;

import com.huazhike.topicsstudy.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipProductAdapter extends BaseAdapter {

    private Activity activity;
    private PPliveVipInfo vipInfo;
    private ToastUtil tipper;
    private Spanned spannedText;
    /**
     * Overwritten by every getView call, so it refers to the last row bound; the handler writes to
     * it.
     */
    private ProductViewHolder holder;
    private final int itemType = 1;

    public VipProductAdapter(Activity activity, PPliveVipInfo vipInfo) {
        this.activity = activity;
        this.vipInfo = vipInfo;
        // The toast helper is tied to the activity and is used for the handler's network messages.
        tipper = new ToastUtil(activity);
    }

    @Override
    public int getCount() {
        // A null vipInfo or Data gives zero rows.
        if (vipInfo != null && vipInfo.Data != null) {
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

        // Read before the view is prepared so the click listener below can capture it.
        final PPliveVipInfo.PPliveVipData product = vipInfo.Data.get(position);
        holder=null;
        if (convertView == null) {
            holder = new ProductViewHolder();
            convertView = AppUtils.inflate(R.layout.item_pplive_vip);
            holder.title = (TextView) convertView.findViewById(R.id.pplive_vip_title);
            holder.courseDetail = (TextView) convertView.findViewById(R.id.pplive_vip_coursedetail);
            holder.favourPrice = (TextView) convertView.findViewById(R.id.pplive_vip_favourPrice);
            holder.nowPrice = (TextView) convertView.findViewById(R.id.vip_now_price);
            holder.courseEnd= (TextView) convertView.findViewById(R.id.pplive_vip_courseend);
            // Icons are tinted and attached once per new row because they are the same for every
            // product.
            holder.title.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.vip_hot), com.star.masklibrary.R.anim.abc_popup_exit), null);
            holder.nowPrice.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.vip_yuan), com.star.masklibrary.R.anim.abc_popup_exit), null);
            holder.courseEnd.setCompoundDrawables(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.vip_time_time), 	com.star.masklibrary.R.anim.abc_popup_exit), null, null, null);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        String sourceTime=product.CourseEnd;
        // CourseEnd must hold epoch milliseconds between parentheses. The digits between the first
        // "(" and ")" are parsed, and input without them throws.
        String courseEndMillis = sourceTime.substring(sourceTime.indexOf("(") + 1, sourceTime.indexOf(")"));
        Date endDate = new Date(Long.parseLong(courseEndMillis));
        SimpleDateFormat simpleFormat = new SimpleDateFormat("MM月dd日");
        // The font tag draws the month-day deadline in red, followed by the enrol-by text.
        holder.courseEnd.setText(Html.fromHtml("<font color=#ff0000>"+simpleFormat.format(endDate)+"</font>截止报名"));
        holder.nowPrice.setText("" + product.CurrentPrice);
        // Example: a Price of 99 gives " / 99", which is trimmed to "/ 99" and struck from index
        // 1, so the slash stays plain and " 99" is crossed out.
        holder.favourPrice.setText(" / " + product.Price);
        holder.favourPrice.setText(strikeThrough(holder.favourPrice.getText().toString().trim()));
        holder.title.setText(product.Title);
        // An intro containing an img tag is replaced by dots, so Html.fromHtml only receives
        // markup without images here. ProductIntro must be non-null.
        if (product.ProductIntro.contains("<img")){
            LogUtils.log("data.P");
            holder.courseDetail.setText("....");
        }else {
            holder.courseDetail.setText(Html.fromHtml(product.ProductIntro));
        }
        // Rebound each time so a recycled row opens the product it now shows. The product goes as
        // a Serializable extra under PPliveVipData, and the result comes back to the activity with
        // request code 100.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PPLiveVIPDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PPliveVipData", product);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 100);
            }
        });
        return convertView;
    }

    public void setVipInfo(PPliveVipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * 功能描述:TextView中间横向正中间直线
     */
    private SpannableString strikeThrough(String text) {
        SpannableString spannable = new SpannableString(text);
        // The span starts at index 1, so the text must be at least one character long, and its
        // first character is never struck.
        spannable.setSpan(new StrikethroughSpan(), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * created the adapter.
     */
    public Handler handler =new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 955:{
                    // Writes dots into the course detail of the last row bound, which is not
                    // necessarily the row on screen that a message concerns.
                    holder.courseDetail.setText("...");
                    break;
                }
                case 1:{
                    // A message with what 1 carries a String. The text "error", or a null obj that
                    // makes equals throw, shows the network check toast.
                    String objString=(String)msg.obj;
                    LogUtils.log("PPLiveAdapter objString:"+objString);
                    try{
                        if (objString.equals("error")){
                            tipper.show(AppUtils.getString(R.string.check_net));
                        }
                    }catch (Exception e){
                        tipper.show(AppUtils.getString(R.string.check_net));
                        e.printStackTrace();
                    }
                }
                default:
                    break;
            }
        }
    };

    class ProductViewHolder {
        public TextView title;
        public TextView courseDetail;
        public TextView nowPrice;
        public TextView favourPrice;
        public TextView courseEnd;
    }
}
