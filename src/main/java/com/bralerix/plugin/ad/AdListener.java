package com.bralerix.plugin.ad;

/**
 * The app's own ad callbacks, independent of the network that serves the ad.
 */
public interface AdListener {
    /**
     * Extend SimpleAdListener to override only the callbacks needed.
     */
    void onAdLoaded();

    void onAdLoadFailed();

    void onAdClosed();

    void onAdClicked();

    void onAdOpened();

    void onAdStartLoad(boolean isPreLoad);
}
