package cn.miteren.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class LayoutUtils {

    /**
     * The portrait screen width (the shorter side, also while the device is still landscape), and
     * the height that keeps the width:height ratio, e.g. 16:9.
     */
    public static RelativeLayout.LayoutParams getRatioParams(Context context, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        return new RelativeLayout.LayoutParams(screenWidth, screenWidth * height / width);
    }
}
