/*
 * Click callback carrying the clicked view, its position and that position's item.
 */
package com.bralerix.plugin.view.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T t);
}
