/*
 * Supplies the ad popup's pager with one centre-cropped image per ad from the list given to
 * setData. A tap first opens the ad's ModuleAction, then appends a comma, the flag value and the
 * saved username to a stored comma list: the list under mainFlag when flagType is "study", under
 * kechengFlag otherwise. setData must run before any page is tapped, since flagType starts null
 * and the tap compares it.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.miteren.bean.StudyADBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ModuleActionUtils;
import cn.miteren.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the ad popup, one picture an ad. A tap opens the ad's target and records the ad
 * flag as dismissing the popup does ("mainFlag" for study, "kechengFlag" for course).
 */
public class AdPagerAdapter extends PagerAdapter {

    private final Context context;
    private List<StudyADBean.Data> ads = new ArrayList<>();
    private String flagType;
    private String flagValue;

    public AdPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StudyADBean.Data> ads, String flagType, String flagValue) {
        this.ads = ads;
        this.flagType = flagType;
        this.flagValue = flagValue;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its image view itself, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final StudyADBean.Data ad = ads.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppUtils.loadImage(imageView, ad.Img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleActionUtils.handleAction(ad.ModuleAction);
                // Example: flagType "study", flagValue "7" and username "u" turn a stored "" under
                // mainFlag into ",7u".
                String key = flagType.equals("study") ? "mainFlag" : "kechengFlag";
                SpUtils.put(context, key, SpUtils.get(context, key, "") + "," + flagValue + AppUtils.getFlagSuffix());
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the page view that instantiateItem added to the container.
        container.removeView((View) object);
    }
}
