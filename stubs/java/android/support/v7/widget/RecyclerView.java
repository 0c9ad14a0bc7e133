/**
 * Stand-in for the support library's RecyclerView (recyclerview-v7 is not served here): a ViewGroup
 * that creates and binds one holder per item position, lays the items out through its
 * LayoutManager with the item decorations' offsets, and passes touches to OnItemTouchListeners
 * (ItemTouchHelper). No scrolling and no view recycling beyond reusing holders by position.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final List<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveTouchListener;
    private final Recycler mRecycler = new Recycler();
    private final State mState = new State();
    private final Rect mTempRect = new Rect();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library, there is no check that the layout manager is already attached to another
     * RecyclerView (the library throws IllegalArgumentException), and the old layout manager is
     * not detached.
     */
    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mRecycler.clear();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    /**
     * There is no check that the view is a direct child of this RecyclerView, unlike the library,
     * which throws IllegalArgumentException for a view with another parent.
     */
    public ViewHolder getChildViewHolder(View child) {
        return ((LayoutParams) child.getLayoutParams()).mViewHolder;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The measure spec sizes are taken whatever their modes, and the layout manager is not
        // asked. So wrap_content on a RecyclerView does not size it to its items, as the library's
        // measuring would.
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        if (mAdapter == null || mLayout == null) {
            return;
        }
        mState.mItemCount = mAdapter.getItemCount();
        mLayout.onLayoutChildren(mRecycler, mState);
        // Views the layout manager scrapped and did not add back leave the list.
        for (View view : mRecycler.mScrap) {
            removeDetachedView(view, false);
        }
        mRecycler.mScrap.clear();
        mRecycler.dropFrom(mState.mItemCount);
    }

    void scrapAllChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            mRecycler.mScrap.add(getChildAt(i));
        }
        detachAllViewsFromParent();
    }

    void addChild(View child) {
        if (child.getParent() == this) {
            return;
        }
        if (mRecycler.mScrap.remove(child)) {
            attachViewToParent(child, -1, child.getLayoutParams());
        } else {
            addViewInLayout(child, -1, child.getLayoutParams(), true);
        }
    }

    /** Sums the decorations' offsets for the child and keeps them in its layout params. */
    Rect getItemDecorInsetsForChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        for (ItemDecoration decor : mItemDecorations) {
            mTempRect.set(0, 0, 0, 0);
            decor.getItemOffsets(mTempRect, child, this, mState);
            insets.left += mTempRect.left;
            insets.top += mTempRect.top;
            insets.right += mTempRect.right;
            insets.bottom += mTempRect.bottom;
        }
        return insets;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mActiveTouchListener = null;
        }
        return findTouchListener(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        boolean handled;
        if (mActiveTouchListener != null) {
            mActiveTouchListener.onTouchEvent(this, e);
            handled = true;
        } else {
            // No child took the gesture, so events come here without passing the intercept.
            handled = findTouchListener(e) || !mOnItemTouchListeners.isEmpty();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mActiveTouchListener = null;
        }
        return handled;
    }

    private boolean findTouchListener(MotionEvent e) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                mActiveTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        if (mLayout != null) {
            return mLayout.generateDefaultLayoutParams();
        }
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    void onDataChanged() {
        mRecycler.markAllForBind();
        requestLayout();
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.onDataChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        boolean mNeedsBind = true;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public interface OnItemTouchListener {
        /** Returning true takes the rest of the gesture; it then goes to onTouchEvent. */
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /** Hands out one holder's view per position, creating and binding it when needed. */
    public final class Recycler {
        final SparseArray<ViewHolder> mHolders = new SparseArray<>();
        final List<View> mScrap = new ArrayList<>();

        public View getViewForPosition(int position) {
            ViewHolder holder = mHolders.get(position);
            int type = mAdapter.getItemViewType(position);
            if (holder == null || holder.mItemViewType != type) {
                holder = mAdapter.onCreateViewHolder(RecyclerView.this, type);
                holder.mItemViewType = type;
                holder.mNeedsBind = true;
                mHolders.put(position, holder);
            }
            holder.mPosition = position;
            View view = holder.itemView;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (!(lp instanceof LayoutParams)) {
                lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
                view.setLayoutParams(lp);
            }
            ((LayoutParams) lp).mViewHolder = holder;
            if (holder.mNeedsBind) {
                holder.mNeedsBind = false;
                mAdapter.onBindViewHolder(holder, position);
            }
            return view;
        }

        void markAllForBind() {
            for (int i = 0; i < mHolders.size(); i++) {
                mHolders.valueAt(i).mNeedsBind = true;
            }
        }

        void dropFrom(int count) {
            for (int i = mHolders.size() - 1; i >= 0; i--) {
                if (mHolders.keyAt(i) >= count) {
                    mHolders.valueAt(i).mPosition = NO_POSITION;
                    mHolders.removeAt(i);
                }
            }
        }

        void clear() {
            dropFrom(0);
            mScrap.clear();
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        public void onLayoutChildren(Recycler recycler, State state) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int getChildCount() {
            return mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView.getChildAt(index);
        }

        public int getItemCount() {
            Adapter adapter = mRecyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        public int getWidth() {
            return mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView.getHeight();
        }

        /**
         * Always EXACTLY here. The library returns the mode of the RecyclerView's current measure
         * spec.
         */
        public int getWidthMode() {
            return MeasureSpec.EXACTLY;
        }

        /**
         * Always EXACTLY here. The library returns the mode of the RecyclerView's current measure
         * spec.
         */
        public int getHeightMode() {
            return MeasureSpec.EXACTLY;
        }

        public int getPaddingLeft() {
            return mRecyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return mRecyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return mRecyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return mRecyclerView.getPaddingBottom();
        }

        /** Detaches every child; the ones not added back during this pass are removed after it. */
        public void detachAndScrapAttachedViews(Recycler recycler) {
            mRecyclerView.scrapAllChildren();
        }

        public void addView(View child) {
            mRecyclerView.addChild(child);
        }

        public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = mRecyclerView.getItemDecorInsetsForChild(child);
            int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                            + insets.left + insets.right + widthUsed,
                    lp.width, canScrollHorizontally());
            int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                            + insets.top + insets.bottom + heightUsed,
                    lp.height, canScrollVertically());
            child.measure(widthSpec, heightSpec);
        }

        /**
         * A child's measure spec; along a direction the layout can scroll, wrap_content is left
         * unbounded.
         */
        public static int getChildMeasureSpec(int parentSize, int parentMode, int padding,
                                              int childDimension, boolean canScroll) {
            int size = Math.max(0, parentSize - padding);
            if (childDimension >= 0) {
                return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
            }
            // With a match_parent child under an AT_MOST parent, this gives EXACTLY, while the
            // library keeps the parent's mode. Here it cannot matter, since getWidthMode and
            // getHeightMode only give EXACTLY.
            if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (parentMode == MeasureSpec.UNSPECIFIED) {
                    return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            }
            if (canScroll || parentMode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }

        public int getDecoratedMeasuredWidth(View child) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredWidth() + insets.left + insets.right;
        }

        public int getDecoratedMeasuredHeight(View child) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredHeight() + insets.top + insets.bottom;
        }

        /** Lays the child out inside the given box less its decoration offsets and margins. */
        public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            child.layout(left + insets.left + lp.leftMargin, top + insets.top + lp.topMargin,
                    right - insets.right - lp.rightMargin, bottom - insets.bottom - lp.bottomMargin);
        }
    }
}
