package com.bralerix.plugin.ad;

/**
 * AdListener with empty callbacks, for callers that only care about some of them.
 */
public class SimpleAdListener implements AdListener {

    /**
     * Every callback is empty, so a subclass overrides just the ones it uses, as SplashActivity
     * does for the load results.
     */
    public SimpleAdListener() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLoadFailed() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdStartLoad(boolean isPreLoad) {
    }
}
