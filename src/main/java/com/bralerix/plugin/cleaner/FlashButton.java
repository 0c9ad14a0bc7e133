/*
 * A button that repeatedly sweeps a bitmap from beyond its left edge to beyond its right edge over
 * its normal content. A ValueAnimator runs from 0 to 1 in 1450 ms, and only the first 30% of each
 * cycle moves the bitmap, so the rest of the cycle is a pause before it restarts. onSizeChanged
 * sets the travel distance from the view width, and onDraw paints the bitmap at the current
 * offset. A button detached from its window stops sweeping at the next cycle boundary.
 */
package com.bralerix.plugin.cleaner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

public class FlashButton extends AppCompatButton {

    private Paint mPaint;
    private Bitmap flashBgBitmap;
    private float left;
    private float flashTravel;
    private boolean isAnimRunning;
    /**
     * By default the sweep repeats forever.
     */
    private int repeatCount = ValueAnimator.INFINITE;


    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        flashBgBitmap = drawableToBitmap(context.getResources().getDrawable(R.drawable.mg));
        // Starting one bitmap width to the left keeps the sweep image out of view until the first
        // animation frame.
        left = -flashBgBitmap.getWidth();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
    }


    public void startAnimation() {
        isAnimRunning = true;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() < 0.3f) {
                    // Example: with a 40 px bitmap and a 200 px view, flashTravel is 280, so
                    // fraction 0.25 puts left at -40 + 280 × 0.75 = 170. After fraction 0.3 the
                    // offset freezes until the next cycle resets it.
                    left =  -flashBgBitmap.getWidth() + flashTravel * animation.getAnimatedFraction() * 3;
                    invalidate();
                }

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // The repeat check is the only place the animator is cancelled, so stopping takes
                // effect at a cycle boundary, not mid-sweep. Each call to startAnimation creates a
                // new animator.
                if (!isAnimRunning) {
                    animation.cancel();
                }
            }
        });
        // The repeat count is read only when the sweep starts, so setRepeatCount must be called
        // before startAnimation.
        valueAnimator.setRepeatCount(repeatCount);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setDuration(1450).setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * A button taken off the screen, as when its window is dismissed, ends its sweep at the next
     * cycle boundary.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAnimRunning = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            // Until the view has a positive size, flashTravel stays 0 and the bitmap never leaves
            // its starting spot off the left edge.
            flashTravel = w + flashBgBitmap.getWidth() * 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(flashBgBitmap, left, 0, mPaint);

    }


    /**
     * A BitmapDrawable gives back its own bitmap. Any other drawable is rendered at its intrinsic
     * size, so it needs a positive intrinsic width and height. Opaque drawables use RGB_565, which
     * has no alpha; all others use ARGB_8888.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }


}
