/* Stand-in for Facebook Audience Network's AdChoicesView: the small "AdChoices" marker on an ad. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    /**
     * Ignores nativeAd and expandable, unlike the SDK.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(0xCCFFFFFF);
        // addView(child) without params keeps these, so the marker does not fill its container.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
