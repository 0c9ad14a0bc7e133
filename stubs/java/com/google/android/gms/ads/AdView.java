/* Stand-in for Google Mobile Ads' banner AdView: a load shows a test banner on the main looper, or fails with no fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the Google Mobile Ads banner, which is served over the network, loadAd here puts up a
 * blue text banner on the main looper, sized from AdSize in dp, or reports error 3 while
 * AdRequest.testNoFill is set.
 */
public class AdView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "loading test banner for " + mAdUnitId);
        mHandler.post(() -> {
            if (AdRequest.testNoFill) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView banner = new TextView(getContext());
            banner.setText("Test Ad: Google Mobile Ads banner");
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(0xFF1565C0);
            banner.setGravity(Gravity.CENTER);
            // A tap on the banner opens the ad.
            banner.setOnClickListener(v -> mAdListener.onAdOpened());
            removeAllViews();
            addView(banner, new LayoutParams(
                    mAdSize.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (mAdSize.width * density),
                    (int) (mAdSize.height * density)));
            mAdListener.onAdLoaded();
        });
    }

    /** Drops a pending load and the banner shown. */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
