package com.bralerix.plugin.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds native ad views for the Admob pages and keeps Admob interstitials loaded by unit id
 * until they are shown.
 */
public class AdController {

    private static AdController mInstance;

    /**
     * One pending interstitial per unit id; a new load for the same id replaces the old entry.
     */
    private final Map<String, InterstitialAd> mInterstitialAds = new HashMap<>();

    public interface AdLoadCallBack {
        void AdStart();

        void AdLoaded(Object ad);

        void AdFailed(String msg);

        void AdClosed();
    }

    public static AdController getInstance() {
        if (mInstance == null) {
            mInstance = new AdController();
        }
        return mInstance;
    }

    /**
     * Inflates the compact card layout (dialog) or the full-screen one and binds the ad to it;
     * null when the ad is null or not a native Admob ad.
     */
    public View wrapAdView(Context context, Object ad, boolean dialog) {
        // Inflated without a parent; the caller adds the returned view to its own container.
        View view = LayoutInflater.from(context).inflate(dialog ? R.layout.native_ad_dialog : R.layout.native_ad_full, null);
        return AdmobNativeAdLoader.wrapAdView(context, ad, view);
    }

    /**
     * Starts loading an interstitial for unitId and keeps it, replacing any earlier one for that
     * unit, until showAdmobInterstitialAd shows it.
     */
    public void getLoadAdmobInterstitialAd(Context context, String source, String unitId, boolean preload, final AdLoadCallBack callBack) {
        // callBack must not be null; every listener event below is forwarded to it.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                callBack.AdLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                callBack.AdFailed("error " + errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callBack.AdClosed();
            }
        });
        // Stored before loading starts; showAdmobInterstitialAd checks isLoaded, so an ad that has
        // not finished loading is not shown.
        mInterstitialAds.put(unitId, interstitialAd);
        // Called before the request is made, so it comes before AdLoaded or AdFailed.
        callBack.AdStart();
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the kept interstitial for unitId if it has loaded; a shown ad is dropped so it is
     * never shown twice.
     */
    public boolean showAdmobInterstitialAd(String unitId) {
        InterstitialAd interstitialAd = mInterstitialAds.get(unitId);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Removed before show, so a second call for the same unit returns false until a new
            // load.
            mInterstitialAds.remove(unitId);
            interstitialAd.show();
            return true;
        }
        return false;
    }
}
