/* Stand-in for Google Mobile Ads' NativeAdView: holds a native ad's asset views; once the ad is set, a click on any of them opens the ad. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends FrameLayout {

    private final List<View> mAssetViews = new ArrayList<>();

    public NativeAdView(Context context) {
        super(context);
    }

    void addAssetView(View view) {
        if (view != null) {
            mAssetViews.add(view);
        }
    }

    public void setHeadlineView(View view) {
        addAssetView(view);
    }

    public void setBodyView(View view) {
        addAssetView(view);
    }

    public void setCallToActionView(View view) {
        addAssetView(view);
    }

    public void setImageView(View view) {
        addAssetView(view);
    }

    public void setNativeAd(final NativeAd ad) {
        for (View view : mAssetViews) {
            view.setOnClickListener(v -> ad.onClick());
        }
    }
}
