/* Stand-in for Google Mobile Ads' native AdLoader: a load delivers a test native ad on the main looper, or fails with no fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

/**
 * Unlike the Google Mobile Ads loader, which requests a creative from the ad server, loadAd here
 * ignores the request and builds fixed test text and solid-colour drawables on the main looper, or
 * fails with error 3 while AdRequest.testNoFill is set. When both native formats are wanted, the
 * app-install listener always gets the ad, so a content ad comes only when no app-install listener
 * was set.
 */
public class AdLoader {

    private final Context mContext;
    private final String mAdUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener mContentListener;
    private final AdListener mAdListener;
    private final NativeAdOptions mOptions;

    private AdLoader(Builder builder) {
        mContext = builder.mContext;
        mAdUnitId = builder.mAdUnitId;
        mAppInstallListener = builder.mAppInstallListener;
        mContentListener = builder.mContentListener;
        mAdListener = builder.mAdListener;
        mOptions = builder.mOptions;
    }

    /** An app-install ad goes to the app-install listener; with only a content listener set, a content ad goes to it. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "loading test native ad for " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdRequest.testNoFill) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            boolean portrait = mOptions != null && mOptions.getImageOrientation() == NativeAdOptions.ORIENTATION_PORTRAIT;
            NativeAd.Image icon = image(64, 64, 0xFF43A047);
            NativeAd.Image image = portrait ? image(180, 320, 0xFF1E88E5) : image(320, 180, 0xFF1E88E5);
            String headline = "Test Ad: Google Mobile Ads";
            String body = "This is a test native ad.";
            if (mAppInstallListener != null) {
                mAppInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(headline, body, "Install",
                        icon, Collections.singletonList(image), mAdListener));
            } else {
                mContentListener.onContentAdLoaded(new NativeContentAd(headline, body, "Install",
                        icon, Collections.singletonList(image), mAdListener));
            }
        });
    }

    private NativeAd.Image image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new NativeAd.Image(new BitmapDrawable(mContext.getResources(), bitmap));
    }

    public static class Builder {

        private final Context mContext;
        private final String mAdUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;
        private NativeAdOptions mOptions;

        public Builder(Context context, String adUnitId) {
            mContext = context;
            mAdUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            mOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
