/* Stand-in for Google Mobile Ads' NativeAppInstallAd: a native ad for an app, with its icon. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.List;

/**
 * The video controller here never reports video content, because the test creatives hold only
 * images.
 */
public class NativeAppInstallAd extends NativeAd {

    private final Image mIcon;
    private final VideoController mVideoController = new VideoController();

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image icon,
                              List<Image> images, AdListener adListener) {
        super(headline, body, callToAction, images, adListener);
        mIcon = icon;
    }

    public Image getIcon() {
        return mIcon;
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
