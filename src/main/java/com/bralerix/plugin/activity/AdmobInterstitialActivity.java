package com.bralerix.plugin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.bralerix.plugin.ad.AdController;
import com.bralerix.plugin.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.cleaner.BatteryOptimizeManager;

/**
 * Full-screen page for the loader's native ad. Started with the "key_ad_id" extra (see
 * AdmobNativeAdLoader.showBatteryBrandAd) it shows the battery window ad instead, and destroys
 * and clears that ad when it closes. Without an ad it closes at once.
 */
public class AdmobInterstitialActivity extends BaseActivity {

    private NativeAd mNativeAd;
    private boolean mIsBatteryAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());

        // Only the presence of the extra matters; its value is never read here.
        mIsBatteryAd = getIntent().getStringExtra("key_ad_id") != null;
        mNativeAd = mIsBatteryAd ? AdmobNativeAdLoader.getInstance().getBatteryAdNativeAd()
                : AdmobNativeAdLoader.getInstance().getNativeAd();
        // Null when the chosen ad is null or not a native Admob ad, and the page then closes
        // without showing anything and without reporting a show.
        View adView = AdController.getInstance().wrapAdView(this, mNativeAd, false);
        if (adView == null) {
            finish();
            return;
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.ad_container);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.close_ad_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reported only once the ad view is in place; finish reports the hide when it destroys the
        // ad.
        if (mIsBatteryAd) {
            BatteryOptimizeManager.getInstance().notifyOptimizeAdShow();
        }
    }

    /**
     * Subclasses override this to change the layout, which must contain ad_container and
     * close_ad_iv.
     */
    protected int getLayoutRes() {
        return R.layout.activity_admob_interstitial;
    }

    /**
     * The battery ad is shown once: it is destroyed and cleared from the loader, and mNativeAd is
     * nulled so a second call does nothing extra.
     */
    @Override
    public void finish() {
        if (mIsBatteryAd && mNativeAd != null) {
            // Only these two native ad types are destroyed; an ad of any other type is only
            // cleared.
            if (mNativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) mNativeAd).destroy();
            } else if (mNativeAd instanceof NativeContentAd) {
                ((NativeContentAd) mNativeAd).destroy();
            }
            mNativeAd = null;
            AdmobNativeAdLoader.getInstance().clearBatteryAdNativeAd();
            BatteryOptimizeManager.getInstance().notifyOptimizeAdHide();
        }
        super.finish();
    }
}
