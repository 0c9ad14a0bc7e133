/* Stand-in for Google Mobile Ads' InterstitialAd: loads a test creative on the main looper and shows it as a full-screen dialog. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "loading test interstitial for " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdRequest.testNoFill) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            mLoaded = true;
            mAdListener.onAdLoaded();
        });
    }

    /** True after a successful load until the ad is shown. */
    public boolean isLoaded() {
        return mLoaded;
    }

    /** Puts the test creative up full screen; closing it reports onAdClosed to the listener set at that time. */
    public void show() {
        // This shows even when nothing is loaded and never reports onAdOpened, while Google Mobile
        // Ads skips an unloaded ad and reports the opening.
        mLoaded = false;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (!(mContext instanceof Activity)) {
            // Without an activity the dialog needs a window of its own over the apps.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(0xFF263238);
        TextView text = new TextView(mContext);
        text.setText("Test Ad: Google Mobile Ads interstitial");
        text.setTextColor(Color.WHITE);
        content.addView(text);
        Button close = new Button(mContext);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        content.addView(close);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> mAdListener.onAdClosed());
        dialog.show();
    }
}
