/*
 * Full-screen interstitial that shows a Facebook native ad chosen by the int extra "facebook", an
 * index into AdManager's stored ads. onCreate inflates the layout from getLayoutRes. Only for a
 * loaded ad does it fill the views, rescale their margins against a 1080 by 1920 reference screen
 * and register the views for clicks. onResume finishes when there is no index or no loaded ad. A
 * click updates the ad record, tracks the click and finishes, and finish tells the ad's listener
 * it closed. Subclasses change layout, scaling and click targets by overriding getLayoutRes,
 * getHeight and registerAd.
 */
package com.bralerix.plugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LOG;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.bralerix.plugin.ad.Ad;
import com.bralerix.plugin.ad.AdConstants;
import com.bralerix.plugin.manager.AdManager;

import java.util.LinkedList;
import java.util.List;

public class FacebookInterstitialActivity extends Activity {

    private ImageView mCancelView;
    private LinearLayout mNativeAdBodyView;
    /**
     * The protected view fields are filled by inflateView and read by registerAd, including
     * subclass overrides.
     */
    protected MediaView mNativeAdMediaView;

    protected NativeAd mNativeAd;
    private AdChoicesView mAdChoicesView;
    /**
     * Screen size read by getWidth and getHeight; it is only set when the index is valid, and
     * reLayout depends on it.
     */
    private DisplayMetrics mDm;
    protected View mContentView;
    /**
     * -1 when the intent carries no "facebook" extra.
     */
    private int mAdId;
    /**
     * Ad record from AdManager's map, used for click tracking and for the close callback.
     */
    private Ad mAd;

    protected ImageView mNativeAdIcon;
    protected TextView mNativeAdBody;
    protected LinearLayout mNativeAdStarRating;
    protected TextView mNativeAdCallToAction;
    protected TextView mNativeAdTitle;

    /**
     * Set by registerAd; onBackPressed only unregisters the ad when this is true.
     */
    protected boolean isAdRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, otherwise the
        // request throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Inflating through getLayoutRes lets subclasses supply their own layout; the root is kept
        // because registerViewForInteraction needs it.
        mContentView = View.inflate(getBaseContext(), getLayoutRes(), null);
        setContentView(mContentView);

        if (getActionBar() != null) {
            getActionBar().hide();
        }

        mAdId = getIntent().getIntExtra("facebook", -1);
        LOG.e(mAdId);
        if (mAdId >= 0) {
            // The id also serves as an ordinal into AdUnit.values(), so it must be lower than the
            // number of units or this line throws.
            LOG.e(AdConstants.AdUnit.values()[mAdId].name());
            mNativeAd = AdManager.getInstance().getFbAd(mAdId);
            mAd = AdManager.mAdMap.get(mAdId);

            LOG.e(mNativeAd == null ? null : mNativeAd.getAdTitle());
            // Metrics are read before inflateView and reLayout because getWidth and getHeight
            // scale from them.
            mDm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDm);

            // A missing or unloaded ad leaves the views empty, and onResume then finishes the
            // screen.
            if (mNativeAd != null && mNativeAd.isAdLoaded()) {
                inflateView();
                reLayout();
                Log.e("facebook", mAdId + "*" + mNativeAd.toString());
                mNativeAd.setAdListener(new AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                    }

                    // A click sets the record's state to true with the Facebook type and tracks an
                    // adIns click. It then finishes, which also fires onAdClosed.
                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        mAd.setState(true);
                        mAd.setAdType(AdConstants.AdType.Facebook.name());
                        AdManager.getInstance().track("adIns", "click", mAd);
                        finish();
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                });
            }
        }

        // The cancel view is optional, so layouts without one still work.
        mCancelView = (ImageView) findViewById(R.id.nativeAdCancel);
        if(mCancelView != null){
            mCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers every case in which onCreate skipped setup: no index, no ad, or an ad that is not
        // loaded.
        if (mAdId < 0 || mNativeAd == null || !mNativeAd.isAdLoaded()) {
            finish();
        }
    }

    /**
     * The ad listener is told of the close after the activity finishes; this runs on every exit
     * path, and the listener is then let go so that a second finish does not tell it again.
     */
    @Override
    public void finish() {
        super.finish();
        if (mAd != null && mAd.getAdListener() != null) {
            mAd.getAdListener().onAdClosed();
            mAd.setAdListener(null);
        }

    }

    /**
     * Requires mNativeAd to be non-null and loaded. It fills icon, media, title, body and button
     * from the ad, then adds the AdChoices view. The null guard stops a second call from adding
     * another AdChoices view. Last it calls registerAd, which subclasses may override.
     */
    public void inflateView() {
        ViewGroup adUnit = (ViewGroup) findViewById(R.id.ad_unit);

        mNativeAdMediaView = (MediaView) findViewById(R.id.nativeAdMedia);
        mNativeAdIcon = (ImageView) findViewById(com.smartcross.app.R.id.nativeAdIcon);
        mNativeAdTitle = (TextView) findViewById(com.smartcross.app.R.id.nativeAdTitle);
        mNativeAdBody = (TextView) findViewById(R.id.nativeAdBody);
        mNativeAdCallToAction = (Button) findViewById(com.smartcross.app.R.id.nativeAdCallToAction);
        mNativeAdBodyView = (LinearLayout) findViewById(R.id.nativeAdBodyView);
        mNativeAdStarRating = (LinearLayout) findViewById(R.id.nativeAdStarRating);

        NativeAd.Image adIcon = mNativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, mNativeAdIcon);
        mNativeAd.getAdCoverImage();
        mNativeAdMediaView.setNativeAd(mNativeAd);

        mNativeAdTitle.setText(mNativeAd.getAdTitle());
        mNativeAdBody.setText(mNativeAd.getAdBody());
        // A spacing multiplier of 1.2 adds 20 percent to the body's line height.
        mNativeAdBody.setLineSpacing(0, 1.2f);

        mNativeAdCallToAction.setText(mNativeAd.getAdCallToAction());

        if (mAdChoicesView == null) {
            mAdChoicesView = new AdChoicesView(this, mNativeAd, true);
            adUnit.addView(mAdChoicesView);
        }

        registerAd();

        Log.e("Facebook", "inflate");
    }

    /**
     * Scales margins from a 1080x1920 design: on a 720x1280 screen getWidth(54f) gives 36 and
     * getHeight(192f) gives 128. The body view's params are cast to FrameLayout params, so its
     * parent must be a FrameLayout.
     */
    public void reLayout() {
        ViewGroup.MarginLayoutParams
                bodyViewParams = (FrameLayout.LayoutParams) mNativeAdBodyView.getLayoutParams();
        bodyViewParams.setMargins(getWidth(54f), getHeight(108f), getWidth(54f), getHeight(108f));
        mNativeAdBodyView.setLayoutParams(bodyViewParams);

        mNativeAdIcon.setMaxHeight(getHeight(192f));
        // Both icon bounds use the height scale, so the maximum box stays square at 192 reference
        // pixels.
        mNativeAdIcon.setMaxWidth(getHeight(192f));

        LinearLayout.LayoutParams titleParams =
                (LinearLayout.LayoutParams) mNativeAdTitle.getLayoutParams();
        titleParams.bottomMargin = getHeight(48f);
        titleParams.topMargin = getHeight(60);
        mNativeAdTitle.setLayoutParams(titleParams);

        LinearLayout.LayoutParams starRatingParams =
                (LinearLayout.LayoutParams) mNativeAdStarRating.getLayoutParams();
        starRatingParams.setMargins(0, 0, 0, getHeight(48f));
        mNativeAdStarRating.setLayoutParams(starRatingParams);

        LinearLayout.LayoutParams callToActionParam =
                (LinearLayout.LayoutParams) mNativeAdCallToAction.getLayoutParams();
        // Side margins scale with width; every other margin here scales with height.
        callToActionParam.leftMargin = callToActionParam.rightMargin = getWidth(30f);
        callToActionParam.topMargin = getHeight(168f);
        callToActionParam.bottomMargin = getHeight(108f);
        mNativeAdCallToAction.setLayoutParams(callToActionParam);

        Log.e("Facebook", "reLayout");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, so the finish below is a second call;
        // the listener is cleared after the first call, so onAdClosed fires only once.
        super.onBackPressed();
        if (isAdRegistered) {
            if (mNativeAd != null && mNativeAd.isAdLoaded()) {
                // Unregistering and destroying the media view only happen for a registered,
                // still-loaded ad; nulling the field and clearing the flag make this run at most
                // once.
                mNativeAd.unregisterView();
                mNativeAdMediaView.destroy();
                mNativeAdMediaView = null;
                isAdRegistered = false;
            }
        }
        finish();
    }

    /**
     * Scales a length from the 1080-wide reference; the cast truncates, so results round down.
     */
    public int getWidth(float width) {
        return (int) (mDm.widthPixels * (width / 1080));
    }

    /**
     * Same for the 1920-tall reference: 100f on a 1280-tall screen gives 66.67, cast to 66.
     */
    public int getHeight(float height) {
        return (int) (mDm.heightPixels * (height / 1920));
    }

    public int getLayoutRes() {
        return R.layout.activity_facebook_interstitial;
    }

    /**
     * Only the call-to-action button is made clickable here; subclasses may register more views.
     */
    public void registerAd() {
        List<View> views = new LinkedList<>();
        views.add(mNativeAdCallToAction);
        mNativeAd.registerViewForInteraction(mContentView, views);
        isAdRegistered = true;
    }
}
