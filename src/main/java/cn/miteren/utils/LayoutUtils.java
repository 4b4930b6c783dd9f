package cn.miteren.utils;

import android.content.Context;
import android.widget.RelativeLayout;

public class LayoutUtils {

    /**
     * Full screen width, and the height that keeps the width:height ratio, e.g. 16:9.
     */
    public static RelativeLayout.LayoutParams getRatioParams(Context context, int width, int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return new RelativeLayout.LayoutParams(screenWidth, screenWidth * height / width);
    }
}
