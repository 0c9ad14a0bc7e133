/*
 * Handles a tap on a preview item in one of two ways. The item whose key matches
 * ThemePreviewAdapter's marker triggers the supplied activation callback and logs "active_click".
 * Any other item opens its Google Play page with source "preview" and logs a click with name,
 * original position and group id. The event name depends on the EMOJI build flag.
 */
package com.bralerix.plugin.view.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import net.valleto.event.Tracker;
import com.common.util.PackageUtil;
import com.bralerix.plugin.BuildConfig;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.manager.DataCenter;
import com.bralerix.plugin.request.model.Item;

public class OnThemePreviewItemClickListener implements com.mcxtzhang.commonadapter.rv.OnItemClickListener {

    private OnActiveClickListener mOnActiveClick;

    /**
     * The callback is not null-checked, so a marker-item tap with a null listener throws
     * NullPointerException.
     */
    public OnThemePreviewItemClickListener(OnActiveClickListener onActiveClickListener) {
        mOnActiveClick = onActiveClickListener;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object data, int position) {
        Item item = (Item) data;
        // The constant comes first so an item with a null key simply falls to the store branch.
        if (ThemePreviewAdapter.VIEW_TYPE_ACTIVE_PREVIEW.equals(item.key)) {
            mOnActiveClick.onActiveClick();
            Tracker.onEvent(App.getContext(), "active_click", "item_preview");
        } else {
            // go to google play
            PackageUtil.gotoGooglePlay(App.getContext(), item.pkgName, "preview");
            Bundle bundle = new Bundle();
            bundle.putString("name", item.pkgName);
            // Logs item.mOriginPosition rather than the adapter's position argument, so the logged
            // index is the one stored on the item.
            bundle.putString("position", item.mOriginPosition + "");
            bundle.putString("groupid", DataCenter.getInstance().groupId);
            if (BuildConfig.EMOJI) {
                Tracker.onEvent(App.getContext(),"guess_click", "item_preview", bundle);
            } else {
                Tracker.onCountEvent(App.getContext(),"theme_banner_click", bundle);
            }
        }
    }

    /**
     * Returning false leaves the long click unconsumed, so it gets no special handling.
     */
    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
        return false;
    }
}
