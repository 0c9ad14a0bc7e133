package com.bralerix.plugin.view.swipecard;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.bralerix.plugin.request.model.Item;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;

import java.util.List;

/**
 * Swiping the top card left or right sends it to the back of the stack. While it moves, the cards
 * below grow towards the next place up.
 */
public class SwipeCallback<T extends Item> extends ItemTouchHelper.SimpleCallback {
    private final RecyclerView mRecyclerView;
    private final CommonAdapter<T> mAdapter;
    private List<T> mDatas;
    private final OnSwipeListener mListener;

    public SwipeCallback(RecyclerView recyclerView, CommonAdapter<T> adapter, List<T> datas, OnSwipeListener listener) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mRecyclerView = recyclerView;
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
        return viewHolder.getAdapterPosition() == 0 ? super.getMovementFlags(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mDatas.add(mDatas.remove(0));
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSwipe(direction, mDatas.get(0), 0, viewHolder);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        float fraction = Math.min(1f, Math.abs(dX) / (mRecyclerView.getWidth() * getSwipeThreshold(viewHolder)));
        int count = recyclerView.getChildCount();
        // Children are in drawing order, so the last one is the top card.
        for (int i = 0; i < count - 1; i++) {
            View child = recyclerView.getChildAt(i);
            int level = count - 1 - i;
            float scale = 1 - (level - fraction) * CardConfig.SCALE_GAP;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationY((level - fraction) * CardConfig.TRANS_Y_GAP);
        }
    }
}
