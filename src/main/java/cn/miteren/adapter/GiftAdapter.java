/*
 * Shows a list of gifts in a RecyclerView, each row holding a picture loaded by Glide and a title.
 * The list starts empty and setGifts replaces it as a whole. getItemCount and onBindViewHolder
 * both read that same field, so rows show whichever list was set last when they are next bound.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.bean.RecordDetailBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;

import com.bumptech.glide.Glide;
import com.huazhike.topicsstudy.R;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecordDetailBean.RecordDetailData.Gifts> gifts;

    public GiftAdapter(Context context) {
        this.context = context;
        // Starts empty so getItemCount returns 0 before setGifts is called.
        gifts = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses one layout, so viewType is not consulted.
        return createGiftViewHolder(viewGroup, viewType);
    }

    public GiftViewHolder createGiftViewHolder(ViewGroup viewGroup, int viewType) {
        // A fresh item layout is inflated for each new holder, and its views are looked up once in
        // the holder's constructor.
        return new GiftViewHolder(AppUtils.inflate(R.layout.item_pro_intro_book));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates holders only through
        // createGiftViewHolder.
        GiftViewHolder productHolder = (GiftViewHolder) holder;
        // Image and title are set on every bind so that a recycled holder shows the gift at position.
        Glide.with(AppUtils.getContext()).load(gifts.get(position).Img).into(productHolder.productPicture);
        // Prefixing "" turns a null Title into the text "null" rather than passing null to
        // setText.
        productHolder.productIntro.setText(""+gifts.get(position).Title);
        LogUtils.log("设置数据:"+gifts.get(position).Title);
    }

    @Override
    public int getItemCount() {
        LogUtils.log("getItemCount gifts.size:"+gifts.size());
        return gifts.size();
    }

    public void setGifts(List<RecordDetailBean.RecordDetailData.Gifts> gifts) {
        // Keeps the caller's list itself, not a copy, so later changes the caller makes to it show
        // when rows are rebound.
        this.gifts = gifts;
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView productPicture;
        private TextView productIntro;

        public GiftViewHolder(View itemView) {
            super(itemView);
            productPicture = (ImageView) itemView.findViewById(R.id.product_picture);
            productIntro = (TextView) itemView.findViewById(R.id.product_intro);
        }
    }
}
