/*
 * Shows a short toast with the given text, using the context passed in at construction.
 */
package cn.miteren.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private final Context context;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
