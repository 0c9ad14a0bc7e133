package com.bralerix.plugin.view.swipecard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out as a stack of cards, centred horizontally: the last position on top, each card
 * below smaller by CardConfig.SCALE_GAP and lower by CardConfig.TRANS_Y_GAP; the last
 * CardConfig.MAX_SHOW_COUNT items show.
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Everything is scrapped first, so each pass rebuilds the stack and leaves no card from an
        // earlier layout.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // If CardConfig.MAX_SHOW_COUNT is still 0, nothing is laid out.
        int count = Math.min(itemCount, CardConfig.MAX_SHOW_COUNT);
        // The lowest card is added first, so the last position is drawn last, on top.
        for (int position = itemCount - count; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            // Room is left below for the lower cards' offsets, so the whole stack fits.
            measureChildWithMargins(view, 0, (count - 1) * CardConfig.TRANS_Y_GAP);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // Centred: in a 1080 px wide view, a card 900 px wide gets left = 90.
            int left = (getWidth() - width) / 2;
            // Every card gets the same bounds at the top. The stack's steps come only from the
            // scale and translation below.
            layoutDecoratedWithMargins(view, left, 0, left + width, height);
            // The top card is level 0. Level 2 gets scale 0.9 and shifts down by 2 × TRANS_Y_GAP.
            int level = itemCount - 1 - position;
            float scale = 1 - level * CardConfig.SCALE_GAP;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(level * CardConfig.TRANS_Y_GAP);
        }
    }
}
