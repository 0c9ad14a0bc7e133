/**
 * Stand-in for the support library's GridLayoutManager (recyclerview-v7 is not served here): lays
 * the items in rows of spanCount spans (VERTICAL) or columns of spanCount spans (HORIZONTAL), each
 * item taking its SpanSizeLookup share of the cross size. No scrolling: items past the edge are
 * laid out there and clipped.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mSpanCount;
    private final int mOrientation;
    private SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    /**
     * The reverseLayout argument is ignored, so items are always laid out from the start edge; the
     * library's GridLayoutManager honors it. A spanCount below 1 is not checked here, while the
     * library throws IllegalArgumentException.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        mSpanCount = spanCount;
        mOrientation = orientation;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        if (mOrientation == HORIZONTAL) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        boolean vertical = mOrientation == VERTICAL;
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int crossSize = vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int spanSize = crossSize / mSpanCount;
        // The line is a row (VERTICAL) or a column (HORIZONTAL); lines follow each other.
        int lineStart = vertical ? getPaddingTop() : getPaddingLeft();
        int lineSize = 0;
        int spansUsed = 0;
        // Every item position is laid out, not only the ones that fit in the visible area as in
        // the library.
        for (int position = 0; position < state.getItemCount(); position++) {
            // A span size larger than spanCount is cut down to spanCount here, while the library
            // throws IllegalArgumentException for such an item.
            int spans = Math.min(mSpanSizeLookup.getSpanSize(position), mSpanCount);
            if (spansUsed + spans > mSpanCount) {
                lineStart += lineSize;
                lineSize = 0;
                spansUsed = 0;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureInSpans(child, spans * spanSize, vertical);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            int cross = crossStart + spansUsed * spanSize;
            if (vertical) {
                layoutDecoratedWithMargins(child, cross, lineStart, cross + width, lineStart + height);
                lineSize = Math.max(lineSize, height);
            } else {
                layoutDecoratedWithMargins(child, lineStart, cross, lineStart + width, cross + height);
                lineSize = Math.max(lineSize, width);
            }
            spansUsed += spans;
        }
    }

    private void measureInSpans(View child, int spansLength, boolean vertical) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect insets = mRecyclerView.getItemDecorInsetsForChild(child);
        int horizontal = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
        int verticalUsed = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
        int widthSpec;
        int heightSpec;
        if (vertical) {
            widthSpec = getChildMeasureSpec(spansLength, MeasureSpec.EXACTLY, horizontal, lp.width, false);
            heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + verticalUsed, lp.height, true);
        } else {
            widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    getPaddingLeft() + getPaddingRight() + horizontal, lp.width, true);
            heightSpec = getChildMeasureSpec(spansLength, MeasureSpec.EXACTLY, verticalUsed, lp.height, false);
        }
        child.measure(widthSpec, heightSpec);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
