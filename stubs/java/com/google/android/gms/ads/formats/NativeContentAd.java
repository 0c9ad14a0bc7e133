/* Stand-in for Google Mobile Ads' NativeContentAd: a native ad for content, with the advertiser's logo. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.List;

public class NativeContentAd extends NativeAd {

    private final Image mLogo;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image logo,
                           List<Image> images, AdListener adListener) {
        super(headline, body, callToAction, images, adListener);
        mLogo = logo;
    }

    public Image getLogo() {
        return mLogo;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
