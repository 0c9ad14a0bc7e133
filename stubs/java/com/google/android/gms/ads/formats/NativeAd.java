/* Stand-in for Google Mobile Ads' NativeAd: the assets both native formats share; a click on a registered view opens the ad. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

import java.util.List;

/**
 * Assets are fixed when the ad is built; destroy here only drops the listener, so a later click on
 * a registered view reports nothing.
 */
public abstract class NativeAd {

    private final CharSequence mHeadline;
    private final CharSequence mBody;
    private final CharSequence mCallToAction;
    private final List<Image> mImages;
    private AdListener mAdListener;

    NativeAd(CharSequence headline, CharSequence body, CharSequence callToAction, List<Image> images, AdListener adListener) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
        mImages = images;
        mAdListener = adListener;
    }

    public CharSequence getHeadline() {
        return mHeadline;
    }

    public CharSequence getBody() {
        return mBody;
    }

    public CharSequence getCallToAction() {
        return mCallToAction;
    }

    public List<Image> getImages() {
        return mImages;
    }

    /** A destroyed ad no longer reports clicks. */
    public void destroy() {
        mAdListener = null;
    }

    void onClick() {
        if (mAdListener != null) {
            mAdListener.onAdOpened();
        }
    }

    public static class Image {

        private final Drawable mDrawable;

        public Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}
