package cn.miteren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog of the given theme that shows the given view.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, View view) {
        super(context, theme);
        setContentView(view);
    }
}
