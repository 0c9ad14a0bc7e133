/*
 * Builds the theme screen's data flow: construction hands both listeners to the shared DataManager
 * singleton and then asks the DataCenter singleton to request data. unbind() drops the presenter's
 * reference and clears the singleton's state.
 */
package com.bralerix.plugin.ui.presenter;

import com.bralerix.plugin.manager.DataCenter;
import com.bralerix.plugin.ui.data.DataManager;
import com.bralerix.plugin.ui.datalogic.OnPreviewModelChangeListener;
import com.bralerix.plugin.ui.datalogic.OnRecommendDataChangeListener;

public class ThemePresenter {

    private DataManager mDataManager;

    public ThemePresenter(OnPreviewModelChangeListener onPreviewModelChangeListener,
                          OnRecommendDataChangeListener onRecommendDataChangeListener) {
        mDataManager = DataManager.getInstance();
        mDataManager.init(onPreviewModelChangeListener, onRecommendDataChangeListener);
        DataCenter.getInstance().requestWithCheck();
    }

    public void unbind() {
        mDataManager = null;
        DataManager.getInstance().clear();
    }
}
