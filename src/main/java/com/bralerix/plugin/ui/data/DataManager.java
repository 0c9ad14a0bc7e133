/*
 * A lazily created singleton that stores the latest preview and recommend lists and pushes them to
 * two registered listeners. Both init and setData call deliver, so whichever comes second
 * completes the hand-off. Data set before any listener waits, and listeners registered first hear
 * nothing until setData.
 */
package com.bralerix.plugin.ui.data;

import com.bralerix.plugin.request.model.Item;
import com.bralerix.plugin.ui.datalogic.OnPreviewModelChangeListener;
import com.bralerix.plugin.ui.datalogic.OnRecommendDataChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the feed's lists and hands each listener its own mutable copy (the receiver may append to it).
 * Used on the main thread only.
 */
public class DataManager {

    private static DataManager mInstance;

    private OnPreviewModelChangeListener mPreviewListener;
    private OnRecommendDataChangeListener mRecommendListener;
    private List<Item> mPreview;
    private List<Item> mRecommend;

    public static DataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataManager();
        }
        return mInstance;
    }

    public void init(OnPreviewModelChangeListener previewListener, OnRecommendDataChangeListener recommendListener) {
        mPreviewListener = previewListener;
        mRecommendListener = recommendListener;
        deliver();
    }

    /**
     * Only the listeners are dropped; the lists stay, so a later init delivers them again at once.
     */
    public void clear() {
        mPreviewListener = null;
        mRecommendListener = null;
    }

    public void setData(List<Item> preview, List<Item> recommend) {
        // The caller's lists are kept by reference; deliver makes the copies.
        mPreview = preview;
        mRecommend = recommend;
        deliver();
    }

    private void deliver() {
        // A null list or listener skips that half only, so one list can arrive without the other.
        if (mPreview != null && mPreviewListener != null) {
            mPreviewListener.onPreviewItemLoadSuccess(new ArrayList<>(mPreview));
        }
        if (mRecommend != null && mRecommendListener != null) {
            mRecommendListener.onRecommendDataLoadSuccess(new ArrayList<>(mRecommend));
        }
    }
}
