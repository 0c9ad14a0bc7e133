/*
 * Brand-styled variant of the Facebook interstitial. It swaps in its own layout and turns the skip
 * label into a close control. It shows a special brand icon for one keyboard package, shrinks
 * every scaled vertical size to two thirds, and makes more ad views clickable. The parent's
 * onCreate already calls the overridden getLayoutRes, getHeight and registerAd, so these take
 * effect before onPostCreate runs.
 */
package com.bralerix.plugin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.nordara.theme.ImeStateManager;

import java.util.LinkedList;
import java.util.List;

public class BrandInterstitialAcitivity extends FacebookInterstitialActivity {

    private final int mDisableTime = 8000;
    private final int mInterval = 2000;

    /**
     * Gates both skip and back; it is set in onPostCreate and stays false if mContentView is null,
     * in which case neither skip nor back closes the screen.
     */
    private boolean isAfterSkip;

    private TextView mSkip;

    private View.OnClickListener mFinishListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_brand_interstitial_acitivity;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // mContentView is inflated by the parent's onCreate, which runs before this method.
        if (mContentView != null) {
            mSkip = (TextView) findViewById(R.id.nativeAdSkip);
            mSkip.setText("SKIP");
            isAfterSkip = true;

            ImageView brandIcon = (ImageView) findViewById(R.id.brand_icon);
            // For any other package the brand icon from the layout is kept.
            if (ImeStateManager.getInstance().getState(getApplicationContext()).getPackageName()
                    .equals("com.emoji.ikeyboard")) {
                brandIcon.setImageResource(R.drawable.ic_ikey);
            }
            mFinishListener =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAfterSkip) {
                                finish();
                            }
                        }
                    };
            mSkip.setOnClickListener(mFinishListener);
        }


    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only finishes here and skips the parent's ad unregistering.
        if (isAfterSkip) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getHeight(float height) {
        // Integer division comes first: a parent height of 301 becomes 301/3 = 100, then 200.
        // Because the parent's reLayout calls getHeight, all its vertical margins and the icon
        // bounds shrink to two thirds.
        return super.getHeight(height) / 3 * 2;
    }

    @Override
    public void registerAd() {
        List<View> views = new LinkedList<>();
        views.add(mNativeAdMediaView);
        views.add(mNativeAdIcon);
        views.add(mNativeAdStarRating);
        views.add(mNativeAdTitle);
        views.add(mNativeAdBody);
        views.add(mNativeAdCallToAction);
        mNativeAd.registerViewForInteraction(mContentView, views);
        isAdRegistered = true;
    }
}
