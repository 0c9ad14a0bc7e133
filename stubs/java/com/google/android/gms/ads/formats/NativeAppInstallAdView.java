/* Stand-in for Google Mobile Ads' NativeAppInstallAdView: adds the icon and media views; the media view shows the ad's main image. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {

    private MediaView mMediaView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) {
        addAssetView(view);
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
        addAssetView(view);
    }

    @Override
    public void setNativeAd(NativeAd ad) {
        super.setNativeAd(ad);
        if (mMediaView != null && !ad.getImages().isEmpty()) {
            mMediaView.showImage(ad.getImages().get(0).getDrawable());
        }
    }
}
