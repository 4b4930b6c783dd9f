/*
 * Plays a fly-to-cart effect. A half-size copy of a picture is placed in an overlay RelativeLayout
 * at the picture's position, moved over 500 ms until its top-left corner reaches the target's
 * top-left corner, and then removed. The three positions are all read in window coordinates, so
 * the copy's margins and its travel are differences between them and do not depend on how the
 * views are nested in their own parents. The views must already be laid out, or the positions and
 * sizes read here are zero.
 */
package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The cart button of a course row; adding plays a copy of the picture flying to the cart.
 */
public class CartImageView extends ImageView {

    public CartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a copy of the picture to animLayout over the picture and moves it onto the target, then
     * removes it.
     */
    public void playCartAnimation(Context context, final RelativeLayout animLayout, ImageView picture, View target) {
        // layoutAt, from and to each receive the x and y of a view's top-left corner within the
        // window.
        int[] layoutAt = new int[2];
        int[] from = new int[2];
        int[] to = new int[2];
        animLayout.getLocationInWindow(layoutAt);
        picture.getLocationInWindow(from);
        target.getLocationInWindow(to);
        final ImageView flying = new ImageView(context);
        flying.setImageDrawable(picture.getDrawable());
        // Half the picture's width and height. A 120 x 80 picture flies as a 60 x 40 copy that
        // starts at the picture's top-left corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picture.getWidth() / 2, picture.getHeight() / 2);
        // Margins are measured from animLayout, so its window offset is subtracted. A picture at
        // (300, 500) in a layout at (0, 100) places the copy at (300, 400).
        params.leftMargin = from[0] - layoutAt[0];
        params.topMargin = from[1] - layoutAt[1];
        animLayout.addView(flying, params);
        // The travel is target minus picture in window coordinates. With the picture at (300, 500)
        // and the target at (40, 900), the copy moves by (-260, 400).
        TranslateAnimation animation = new TranslateAnimation(0, to[0] - from[0], 0, to[1] - from[1]);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted to run after the end callback returns, so the view tree is
                // not changed while the animation is still finishing.
                animLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        animLayout.removeView(flying);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        flying.startAnimation(animation);
    }
}
