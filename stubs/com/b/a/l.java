package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for an outside image loader: c(context).a(url).a(imageView) loads the image into the
 * view through Glide.
 */
public class l {

    private final Context context;
    private String url;

    private l(Context context) {
        this.context = context.getApplicationContext();
    }

    public static l c(Context context) {
        return new l(context);
    }

    public l a(String url) {
        this.url = url;
        return this;
    }

    public void a(ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
