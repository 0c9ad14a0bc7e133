/* Stand-in for Facebook Audience Network's NativeAd: a load gets a test creative on the main looper, or no fill; a click on a registered view reports onAdClicked. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Audience Network NativeAd, which requests its creative over the network, loadAd here
 * fills fixed test text and solid-colour bitmaps on the main looper, or reports AdError 1001 while
 * AdSettings.testNoFill is set; downloadAndDisplayImage sets the bitmap at once rather than
 * downloading an image.
 */
public class NativeAd implements Ad {

    private final String mPlacementId;
    private final List<View> mClickableViews = new ArrayList<>();
    private AdListener mAdListener;
    private boolean mLoaded;
    private String mTitle;
    private String mBody;
    private String mCallToAction;
    private Image mIcon;
    private Image mCoverImage;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public void loadAd() {
        Log.i("AudienceNetwork", "loading test native ad for " + mPlacementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdSettings.testNoFill) {
                mAdListener.onError(this, new AdError(1001, "No Fill"));
                return;
            }
            mTitle = "Test Ad: Audience Network";
            mBody = "This is a test native ad.";
            mCallToAction = "Install";
            mIcon = new Image(64, 64, 0xFF3B5998);
            mCoverImage = new Image(320, 180, 0xFFFB8C00);
            mLoaded = true;
            mAdListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public String getAdTitle() {
        return mTitle;
    }

    public String getAdBody() {
        return mBody;
    }

    public String getAdCallToAction() {
        return mCallToAction;
    }

    public Image getAdIcon() {
        return mIcon;
    }

    public Image getAdCoverImage() {
        return mCoverImage;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageBitmap(image.mBitmap);
    }

    /** A click on any of clickableViews reports onAdClicked to the listener set at that time. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> mAdListener.onAdClicked(this));
            mClickableViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View clickable : mClickableViews) {
            clickable.setOnClickListener(null);
        }
        mClickableViews.clear();
    }

    public static class Image {

        final Bitmap mBitmap;

        Image(int width, int height, int color) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.eraseColor(color);
        }
    }
}
