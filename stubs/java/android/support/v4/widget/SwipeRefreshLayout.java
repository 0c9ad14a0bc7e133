/*
 * Stand-in for support-v4's SwipeRefreshLayout (newer than the r7 jar here): a FrameLayout that,
 * when its content is at the top and is pulled down past a threshold, shows a spinner circle and
 * calls OnRefreshListener.onRefresh(); setRefreshing(false) hides the spinner.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private final float mTriggerDistance;
    private final float mCircleRadius;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mTracking;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTriggerDistance = 64 * density;
        mCircleRadius = 20 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mCirclePaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(3 * density);
        mArcPaint.setColor(Color.rgb(0x33, 0x99, 0xee));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Only the first colour is used, for a single arc; the library's spinner cycles through all
     * the colours given.
     */
    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            mArcPaint.setColor(colors[0]);
            invalidate();
        }
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    private boolean canChildScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mTracking = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && !canChildScrollUp() && ev.getY() - mDownY > mTouchSlop) {
                    mTracking = true;
                }
                break;
        }
        return mTracking;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mTracking = !mRefreshing && !canChildScrollUp();
                return mTracking;
            case MotionEvent.ACTION_UP:
                if (mTracking && !mRefreshing && ev.getY() - mDownY > mTriggerDistance) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                mTracking = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                return true;
        }
        return mTracking;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn during the pull, whereas in the library the circle follows the finger
        // as it is dragged.
        if (!mRefreshing) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = mCircleRadius * 2;
        canvas.drawCircle(cx, cy, mCircleRadius, mCirclePaint);
        float r = mCircleRadius * 0.6f;
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(mOval, start, 270f, false, mArcPaint);
        postInvalidateOnAnimation();
    }
}
