/*
 * Sets a view's background from a drawable resource loaded by Glide, asynchronously and tied to
 * the given context's lifecycle.
 */
package com.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class UiUtils {

    /**
     * Loads the drawable resource through Glide and sets it as the view's background.
     */
    public static void setBackgroundByGlide(Context context, int resId, final View view) {
        Glide.with(context).load(resId).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Runs only when loading succeeds, after the call has returned; on failure the
                // background keeps what it had.
                view.setBackground(resource);
            }
        });
    }
}
