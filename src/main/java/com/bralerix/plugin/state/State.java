package com.bralerix.plugin.state;

import android.app.Activity;

import com.bralerix.plugin.ad.AdConstants;
import com.bralerix.plugin.manager.AdManager;

/**
 * One state of the keyboard: what activation does from it.
 */
public abstract class State {

    /**
     * Sends the user on from this state; returns 142 when the user was sent to a system screen
     * and 144 when the theme was applied.
     */
    public abstract int action(Activity activity);

    /**
     * Shows the Ins_active interstitial that ThemeActivity preloads.
     */
    public void onAdShown() {
        // The ad unit is chosen by enum ordinal, so reordering AdUnit changes which unit is shown.
        AdManager.getInstance().showInterstitialAd(AdConstants.AdUnit.Ins_active.ordinal(), null, false);
    }
}
