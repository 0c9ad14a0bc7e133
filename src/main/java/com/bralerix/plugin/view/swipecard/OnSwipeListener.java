package com.bralerix.plugin.view.swipecard;

import android.support.v7.widget.RecyclerView;

import com.bralerix.plugin.request.model.Item;

/**
 * Told when the top card of the stack is swiped away.
 */
public interface OnSwipeListener {
    /** The card swiped in direction dir went to the back; item is the new top card at index. */
    void onSwipe(int dir, Item item, int index, RecyclerView.ViewHolder holder);

    /**
     * Takes onSwipe's arguments, with the fling velocity first.
     */
    void onFling(double velocity, int dir, Item item, int index, RecyclerView.ViewHolder holder);
}
