/**
 * Stand-in for the CommonAdapter library's rv.OnItemClickListener (the library is not served
 * here): told of a click or long click on an item view of a CommonAdapter.
 */
package com.mcxtzhang.commonadapter.rv;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
