package com.d.a.b;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for an outside image loader: a() is the one instance, a(url, view) loads the image into
 * the view through Glide.
 */
public class d_2 {

    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public void a(String url, ImageView imageView) {
        Glide.with(imageView.getContext().getApplicationContext()).load(url).into(imageView);
    }
}
