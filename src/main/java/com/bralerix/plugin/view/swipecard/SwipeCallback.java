/*
 * An ItemTouchHelper callback that allows no dragging and only left or right swipes, and those
 * only on the item at the last position. A swipe rotates the backing list so that item moves to
 * index 0. It then refreshes the adapter and reports the new last item to the listener.
 */
package com.bralerix.plugin.view.swipecard;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.bralerix.plugin.request.model.Item;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;

import java.util.List;

/**
 * Swiping the top card (the last item) left or right sends it to the back of the stack (index 0).
 */
public class SwipeCallback<T extends Item> extends ItemTouchHelper.SimpleCallback {
    private final CommonAdapter<T> mAdapter;
    private List<T> mDatas;
    private final OnSwipeListener mListener;

    public SwipeCallback(RecyclerView recyclerView, CommonAdapter<T> adapter, List<T> datas, OnSwipeListener listener) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mAdapter = adapter;
        mDatas = datas;
        mListener = listener;
    }

    public void updateData(List<T> datas) {
        mDatas = datas;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only the top card swipes.
        return viewHolder.getAdapterPosition() == mDatas.size() - 1 ? super.getMovementFlags(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Example: [A, B, C] becomes [C, A, B]; B is now at index 2 and goes to onSwipe with that
        // index.
        mDatas.add(0, mDatas.remove(mDatas.size() - 1));
        // Every position shifted by one, so the whole set is redrawn.
        mAdapter.notifyDataSetChanged();
        int top = mDatas.size() - 1;
        mListener.onSwipe(direction, mDatas.get(top), top, viewHolder);
    }
}
