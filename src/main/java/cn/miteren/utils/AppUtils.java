package cn.miteren.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import cn.miteren.application.SysApplication;

import com.bumptech.glide.Glide;

public class AppUtils {

    public static Context getContext() {
        return SysApplication.getInstance();
    }

    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    /**
     * The drawable with its bounds set to its own size, as setCompoundDrawables needs.
     */
    public static Drawable getDrawable(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Paints the drawable in the colour; a mutated copy, so other users of it stay plain.
     */
    public static Drawable tintDrawable(Drawable drawable, int colorId) {
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(getColor(colorId), PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static String getString(int stringId) {
        return getContext().getString(stringId);
    }

    public static int dip2px(double dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    public static float sp(double sp) {
        return (float) (sp * getContext().getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Milliseconds as mm:ss, e.g. 65400 gives "01:05".
     */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The plain text of an HTML string, as it is spoken: tags and images dropped.
     */
    public static String filterText(String html) {
        return Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }

    public static void dismissLoading(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(getContext()).load(url).into(imageView);
    }

    public static String getKey() {
        return ApiConfig.KEY;
    }

    public static String getSysClassId() {
        return (String) SpUtils.get(getContext(), "SysClassId", "");
    }

    /**
     * The saved "username", added after each ad flag recorded; "" when none is saved.
     */
    public static String getFlagSuffix() {
        return (String) SpUtils.get(getContext(), "username", "");
    }
}
