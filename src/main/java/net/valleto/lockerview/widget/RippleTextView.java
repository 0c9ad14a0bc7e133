/*
 * A TextView that draws a white circle over its text after startRipple. Over 600 ms the circle's
 * radius grows from 0 to the larger view dimension while its alpha falls from 255 to 0.
 */
package net.valleto.lockerview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can draw a circle growing and fading out from a point over its text.
 */
public class RippleTextView extends TextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRippleX;
    private float mRippleY;
    private float mRadius;
    private ValueAnimator mAnimator;

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void startRipple(float x, float y) {
        mRippleX = x;
        mRippleY = y;
        // A running ripple is cancelled so only one animates at a time.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(600);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // At fraction 0.5 on a 200×100 view, the radius is 100 and the alpha 127.
                mRadius = fraction * Math.max(getWidth(), getHeight());
                mPaint.setAlpha((int) (255 * (1 - fraction)));
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text, so it covers it; nothing draws before the first ripple (radius 0)
        // or once it ends (alpha 0).
        if (mRadius > 0 && mPaint.getAlpha() > 0) {
            canvas.drawCircle(mRippleX, mRippleY, mRadius, mPaint);
        }
    }
}
