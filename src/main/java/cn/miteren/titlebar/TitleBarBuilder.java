/*
 * Looks up the title bar views in the activity's current layout on each call, so it works only
 * after setContentView with a layout that contains them. setTitle returns the builder so calls can
 * chain.
 */
package cn.miteren.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;

/**
 * The title bar of a screen's layout: title, back view and right text.
 */
public class TitleBarBuilder {

    private final Activity activity;

    public TitleBarBuilder(Activity activity) {
        this.activity = activity;
    }

    public TitleBarBuilder setTitle(String title) {
        ((TextView) activity.findViewById(R.id.textview_title)).setText(title);
        return this;
    }

    public View getLeftView() {
        return activity.findViewById(R.id.imageview_title_back);
    }

    public TextView getRightView() {
        return (TextView) activity.findViewById(R.id.textview_title_right);
    }
}
