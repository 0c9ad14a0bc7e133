/*
 * A Glide bitmap target that does not show the loaded bitmap directly. It paints the bitmap
 * through a shader into a new bitmap of the same size, clipped to a rounded rectangle.
 */
package com.common.widgets.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows the loaded bitmap with its corners rounded by radius pixels.
 */
public class RoundCornerBitmapImageViewTarget extends BitmapImageViewTarget {

    private final int mRadius;

    public RoundCornerBitmapImageViewTarget(ImageView view, Context context, int radius) {
        super(view);
        mRadius = radius;
    }

    @Override
    protected void setResource(Bitmap resource) {
        // ARGB_8888 has an alpha channel, so pixels outside the rounded corners stay transparent.
        Bitmap rounded = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With radius 10 on a 100×100 bitmap, each corner loses a 10-pixel quarter circle; the
        // radius is used on both axes.
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, resource.getWidth(), resource.getHeight()), mRadius, mRadius, paint);
        view.setImageBitmap(rounded);
    }
}
