/*
 * Receives the preview items DataManager delivers, as a fresh mutable list.
 */
package com.bralerix.plugin.ui.datalogic;

import com.bralerix.plugin.request.model.Item;

import java.util.List;

public interface OnPreviewModelChangeListener {
    void onPreviewItemLoadSuccess(List<Item> items);
}
