package com.bralerix.plugin.activity;

import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

/**
 * The Admob interstitial page on the brand layout (app icon and name above the ad).
 */
public class AdmobBrandInterstitialAcitivity extends AdmobInterstitialActivity {

    /**
     * Only the layout differs; loading, closing and the battery-ad cleanup are inherited.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_admob_brand_interstitial;
    }
}
