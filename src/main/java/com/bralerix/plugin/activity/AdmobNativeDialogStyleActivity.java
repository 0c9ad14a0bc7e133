/*
 * Shows the AdMob native ad held in the loader's battery slot on a dialog-styled screen. The ad
 * view sits centred in the ad container, and a close icon finishes the screen. onCreate builds the
 * ad view first, then finishes at once if no view came back or no ad was stored. finish destroys
 * the ad and clears the loader's slot.
 */
package com.bralerix.plugin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.bralerix.plugin.ad.AdController;
import com.bralerix.plugin.ad.AdmobNativeAdLoader;

public class AdmobNativeDialogStyleActivity extends AppCompatActivity {

    /**
     * Set in onCreate and nulled in finish; the null check in finish keeps a second call from
     * destroying the ad or clearing the slot twice.
     */
    private NativeAd mNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admob_native_dialog_style);

        mNativeAd = AdmobNativeAdLoader.getInstance().getBatteryAdNativeAd();
        // inflateView runs before the null test, so it is called even when the loader holds no ad;
        // either failure ends the screen before the close listener is attached.
        if (!inflateView() || mNativeAd == null) {
            finish();
            return;
        }

        findViewById(R.id.close_ad_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Returns true only when AdController wraps the ad into a view, which is then added wrap-sized
     * and centred; on false the container stays empty.
     */
    public boolean inflateView() {
        RelativeLayout nativeAdContainer = (RelativeLayout) findViewById(com.smartcross.app.R.id.ad_container);
        AdController adController = AdController.getInstance();
        View adView = adController.wrapAdView(this, mNativeAd, true);

        if (adView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            nativeAdContainer.addView(adView, params);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onStop() {
        // Finishing on stop destroys the ad as soon as the screen leaves view, rather than keeping
        // it in the background.
        super.onStop();
        finish();
    }

    @Override
    public void finish() {
        if (mNativeAd != null) {
            // Only these two subtypes are destroyed; any other NativeAd is just dropped, and the
            // slot is still cleared.
            if (mNativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) mNativeAd).destroy();
            } else if (mNativeAd instanceof NativeContentAd) {
                ((NativeContentAd) mNativeAd).destroy();
            }
            mNativeAd = null;
            AdmobNativeAdLoader.getInstance().clearBatteryAdNativeAd();
        }
        super.finish();
    }
}
