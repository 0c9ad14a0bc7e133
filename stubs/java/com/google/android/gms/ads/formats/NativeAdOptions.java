/* Stand-in for Google Mobile Ads' NativeAdOptions: the requested image orientation (and AdChoices corner). */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static final int ORIENTATION_PORTRAIT = 2;

    private final int mImageOrientation;

    private NativeAdOptions(int imageOrientation) {
        mImageOrientation = imageOrientation;
    }

    public int getImageOrientation() {
        return mImageOrientation;
    }

    public static class Builder {

        private int mImageOrientation;

        // The test creatives carry no AdChoices overlay, so its corner changes nothing here.
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public Builder setImageOrientation(int orientation) {
            mImageOrientation = orientation;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(mImageOrientation);
        }
    }
}
