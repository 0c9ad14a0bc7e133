/**
 * Stand-in for the support library's ItemTouchHelper (recyclerview-v7 is not served here): swipes
 * only. A horizontal drag of the topmost child under the finger moves it through
 * Callback.onChildDraw; on release past getSwipeThreshold of the RecyclerView's width, or with a
 * fling in the drag's direction, Callback.onSwiped(holder, LEFT or RIGHT) is called, else the child
 * springs back; clearView follows either way. Drag-to-reorder is not done.
 */
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {

    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;

    public static final int ACTION_STATE_SWIPE = 1;

    /** Release speed, in dp per second, that counts as a fling. */
    private static final float FLING_DP_PER_SECOND = 1000;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private int mTouchSlop;
    private float mFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private final Canvas mCanvas = new Canvas();
    private RecyclerView.ViewHolder mCandidate;
    private RecyclerView.ViewHolder mSelected;
    private float mDownX;
    private float mDownY;
    private float mDx;

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    /**
     * A null argument is not handled here. The library treats it as detaching from the current
     * RecyclerView, and it does nothing when given the same RecyclerView again.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        mFlingVelocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FLING_DP_PER_SECOND,
                recyclerView.getResources().getDisplayMetrics());
        recyclerView.addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                }
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(e);
                mDownX = e.getX();
                mDownY = e.getY();
                mSelected = null;
                mCandidate = findChildUnder(e.getX(), e.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(e);
                }
                if (mSelected == null && mCandidate != null) {
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)
                            && (swipeDirs(mCandidate) & (LEFT | RIGHT)) != 0) {
                        mSelected = mCandidate;
                        ViewParent parent = rv.getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        moveTo(dx);
                    }
                }
                return mSelected != null;
            default:
                mCandidate = null;
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mSelected == null) {
            return;
        }
        mVelocityTracker.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(e.getX() - mDownX);
                break;
            case MotionEvent.ACTION_UP:
                release(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                release(false);
                break;
        }
    }

    private void moveTo(float dx) {
        mDx = dx;
        mCallback.onChildDraw(mCanvas, mRecyclerView, mSelected, dx, 0, ACTION_STATE_SWIPE, true);
    }

    private void release(boolean maySwipe) {
        RecyclerView.ViewHolder holder = mSelected;
        mSelected = null;
        mCandidate = null;
        mVelocityTracker.computeCurrentVelocity(1000);
        float velocityX = mVelocityTracker.getXVelocity();
        float velocityY = mVelocityTracker.getYVelocity();
        int dir = mDx > 0 ? RIGHT : LEFT;
        boolean pastThreshold = Math.abs(mDx) >= mRecyclerView.getWidth() * mCallback.getSwipeThreshold(holder);
        boolean fling = Math.abs(velocityX) >= mFlingVelocity && Math.abs(velocityX) > Math.abs(velocityY)
                && (velocityX > 0) == (mDx > 0);
        if (maySwipe && (pastThreshold || fling) && (swipeDirs(holder) & dir) != 0) {
            // onSwiped is called at once with the child still at its dragged offset. The library
            // first animates the child off the edge.
            mCallback.onSwiped(holder, dir);
        } else {
            // The child jumps straight back to zero, where the library animates the return.
            mCallback.onChildDraw(mCanvas, mRecyclerView, holder, 0, 0, ACTION_STATE_SWIPE, false);
        }
        mCallback.clearView(mRecyclerView, holder);
        mDx = 0;
    }

    private int swipeDirs(RecyclerView.ViewHolder holder) {
        return (mCallback.getMovementFlags(mRecyclerView, holder) >> 8) & 0xff;
    }

    /** The last-drawn child whose (translated) bounds hold the point. */
    private RecyclerView.ViewHolder findChildUnder(float x, float y) {
        for (int i = mRecyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = mRecyclerView.getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) {
                return mRecyclerView.getChildViewHolder(child);
            }
        }
        return null;
    }

    public abstract static class Callback {

        /** Packs the directions: swipe directions in bits 8-15, drag directions in bits 16-23. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // The library also puts swipeFlags | dragFlags into bits 0-7, for the idle state;
            // those bits stay zero here.
            return (swipeFlags << 8) | (dragFlags << 16);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                       RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Fraction of the RecyclerView's width a drag must pass to count as a swipe. */
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return 0.5f;
        }

        /** Called as the dragged child moves; by default it follows the finger. */
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Only translates the view. The library's default also raises the item's elevation
            // while it is active, on API 21 and up.
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        /** Called when the gesture ends; by default puts the child back in place. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only clears the translation. The library's default also restores the elevation it
            // raised.
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }
    }

    public abstract static class SimpleCallback extends Callback {
        private final int mDragDirs;
        private final int mSwipeDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            mDragDirs = dragDirs;
            mSwipeDirs = swipeDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(mDragDirs, mSwipeDirs);
        }
    }
}
