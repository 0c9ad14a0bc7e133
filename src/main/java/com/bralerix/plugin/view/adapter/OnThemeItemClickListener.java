/*
 * Handles a tap on a recommended theme. It opens the item's package page on Google Play with
 * source "recommend", then logs a click event with the package name, list position and
 * DataCenter's group id. The event name depends on the EMOJI build flag.
 */
package com.bralerix.plugin.view.adapter;

import android.os.Bundle;
import android.view.View;

import net.valleto.event.Tracker;
import com.common.util.PackageUtil;
import com.bralerix.plugin.BuildConfig;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.manager.DataCenter;
import com.bralerix.plugin.request.model.Item;

public class OnThemeItemClickListener implements OnItemClickListener<Item> {

    @Override
    public void onItemClick(View view, int position, Item item) {
        // go to google play
        PackageUtil.gotoGooglePlay(App.getContext(), item.pkgName, "recommend");

        Bundle bundle = new Bundle();
        bundle.putString("name", item.pkgName);
        // The position is sent as a string, e.g. "3".
        bundle.putString("position", position + "");
        bundle.putString("groupid", DataCenter.getInstance().groupId);
        if (BuildConfig.EMOJI) {
            Tracker.onEvent(App.getContext(), "guess_click", "item_recommend", bundle);
        } else {
            Tracker.onCountEvent(App.getContext(),"theme_recommend_click", bundle);
        }
    }
}
