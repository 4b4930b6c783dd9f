/*
 * Shows recommended courses in a RecyclerView with a cart toggle on each card, and keeps the
 * carted product ids locally as a comma-separated string. Tapping the toggle first updates that
 * string, then posts an add or remove request to the cart endpoint through HttpRequestTask with
 * the supplied Handler and request code 11. Adding also plays an animation from the card picture
 * to the cart target. Tapping the card itself opens the test-point screen for that product.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.activity.SelfExamNewTestPointActivity;
import cn.miteren.bean.AddCartNewBean;
import cn.miteren.bean.StudySelfRecommendBean;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequestTask;
import cn.miteren.utils.SpUtils;
import cn.miteren.view.CartImageView;

import com.google.gson.Gson;
import com.huazhike.topicsstudy.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<StudySelfRecommendBean.Data.Recommend> recommends;

    private Handler handler;

    /**
     * Overlay in which the add-to-cart animation runs, from the card picture toward cartTarget.
     */
    private RelativeLayout cartAnimLayout;

    private View cartTarget;

    /**
     * Each carted id followed by a comma, as in 5,9,. Both inCart and updateCart depend on this
     * trailing comma.
     */
    private String selectedIds = "";

    /**
     * Tags every cart request this adapter sends.
     */
    private final int requestCode = 11;

    public RecommendAdapter(Context context,Handler handler, RelativeLayout cartAnimLayout, View cartTarget) {
        this.context = context;
        this.recommends = new ArrayList<>();
        this.handler = handler;
        this.cartAnimLayout = cartAnimLayout;
        this.cartTarget = cartTarget;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the course card layout; the holder hides its price and update parts.
        View v = AppUtils.inflate(R.layout.item_course_other);

        return new RecommendViewHolder(v);
    }

    /**
     * 更新或添加到购物车
     */
    private void updateCart(String id, int type) {

        // type 1 appends "id,". Any other type removes each whole "id,". Example: removing "12"
        // from "12,312," leaves "312,".
        if(type == 1){
            selectedIds += (id + ",");
        }else{
            // Trace: in ",12,312," the match ",12," becomes ",", giving ",312,", and substring(1)
            // drops the added leading comma. The leading comma is what lets the first id match.
            selectedIds = ("," + selectedIds).replace("," + id + ",", ",").substring(1);
        }

        String username = (String) SpUtils.get(AppUtils.getContext(), "username", "");
        AddCartNewBean addCartNewBean = new AddCartNewBean();
        // 1 means add and 0 means remove, as called from the cart toggle.
        addCartNewBean.Action = type;
        // Splitting a single id yields a one-element array.
        addCartNewBean.ProductsIds = id.split(",");
        addCartNewBean.username = username;
        String url = ApiConfig.BASE_URL + "Course/ProductsCarts";
        // The body is the bean serialized by Gson; selectedIds has already changed before this
        // request runs.
        HttpRequestTask task = new HttpRequestTask(AppUtils.getContext(), handler, url, new Gson().toJson(addCartNewBean), requestCode);
        task.execute();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final StudySelfRecommendBean.Data.Recommend recommend = recommends.get(position);
        final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;

        AppUtils.loadImage(viewHolder.pictureView, recommend.Img);
        viewHolder.titleView.setText(recommend.Title + "");
        // The icon is derived from selectedIds at bind time, so a recycled card shows the right
        // state.
        viewHolder.cartImage.setImageResource(inCart(recommend.ProductsId) ? com.star.masklibrary.R.attr.actionModePopupWindowStyle : com.star.masklibrary.R.attr.actionBarPopupTheme);
        viewHolder.cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is checked at tap time rather than bind time, so the toggle follows
                // the latest state.
                if (inCart(recommend.ProductsId)) {
                    updateCart(recommend.ProductsId, 0);
                    viewHolder.cartImage.setImageResource(com.star.masklibrary.R.attr.actionBarPopupTheme);
                } else {
                    updateCart(recommend.ProductsId, 1);
                    viewHolder.cartImage.setImageResource(com.star.masklibrary.R.attr.actionModePopupWindowStyle);
                    // The animation plays only when adding.
                    viewHolder.cartImage.playCartAnimation(context, cartAnimLayout, viewHolder.pictureView, cartTarget);
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is cast to Activity, so the adapter must be built with one.
                SelfExamNewTestPointActivity.start((Activity) context,recommend.ProductsId,"","课程目录",2);
            }
        });
    }

    /**
     * Whether the whole id stands in selectedIds, not only as a part of a longer id.
     */
    private boolean inCart(String id) {
        // Example: with selectedIds "312,", the string ",312," does not contain ",12,", so 12 is
        // not in the cart.
        return ("," + selectedIds).contains("," + id + ",");
    }

    @Override
    public int getItemCount() {
        return recommends.size();
    }

    /**
     * Replaces the list without notifying; the caller must refresh the view.
     */
    public void setRecommends(List<StudySelfRecommendBean.Data.Recommend> recommends) {
        this.recommends = recommends;
    }

    /**
     * Must keep the trailing-comma form, as in 5,9,; a last id without its comma is not found by
     * inCart.
     */
    public void setSelectedIds(String selectedIds) {
        this.selectedIds = selectedIds;
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private ImageView pictureView;
        private TextView titleView;
        private TextView updateView;
        private LinearLayout tagLayout;
        private TextView currentPriceView;
        private TextView totalPriceView;
        private CartImageView cartImage;
        private RelativeLayout showItemLayout;
        private LinearLayout rootLayout;
        private View dividerView;

        /**
         * Hides the update, price and show-item parts, clears the root background and recolours
         * the divider, so the shared card layout appears plain here.
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.course_other_picture);
            updateView = (TextView) itemView.findViewById(R.id.course_other_update);
            titleView = (TextView) itemView.findViewById(R.id.course_other_title);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.course_other_tag);
            currentPriceView = (TextView) itemView.findViewById(R.id.course_other_current_price);
            totalPriceView = (TextView) itemView.findViewById(R.id.course_other_total_price);
            cartImage = (CartImageView) itemView.findViewById(R.id.study_adapter_show_iv);
            showItemLayout = (RelativeLayout) itemView.findViewById(R.id.course_show_item_rll);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.course_rootview_view);
            dividerView = itemView.findViewById(R.id.course_new_view_divider);
            showItemLayout.setVisibility(View.GONE);
            updateView.setVisibility(View.GONE);
            totalPriceView.setVisibility(View.GONE);
            currentPriceView.setVisibility(View.GONE);
            rootLayout.setBackground(null);
            dividerView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
    }
}
