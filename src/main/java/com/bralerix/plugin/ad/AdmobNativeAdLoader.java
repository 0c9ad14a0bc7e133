/*
 * Loads a Google Mobile Ads native ad, in app-install or content format, into a shared instance
 * and starts activities that display it. The static loadAd looks up a unit id from a string
 * resource. If the id is empty it falls back to an interstitial through AdManager; otherwise it
 * requests a native ad through loadAdmobNativeAd, and it also falls back when that load fails.
 * Each loaded ad goes into one of two slots, depending on whether the unit id equals the
 * battery-window unit id resource. The show methods start an activity only when their slot holds
 * an ad, and wrapAdView binds an ad's assets into a caller-inflated layout inside the matching SDK
 * ad view.
 */
package com.bralerix.plugin.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ResUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.bralerix.plugin.activity.AdmobBrandInterstitialAcitivity;
import com.bralerix.plugin.activity.AdmobInterstitialActivity;
import com.bralerix.plugin.activity.AdmobNativeDialogStyleActivity;
import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.manager.App;
import com.smartcross.app.R;

public class AdmobNativeAdLoader {

    /**
     * getInstance creates this on its first call, with no synchronization.
     */
    private static AdmobNativeAdLoader sAdmobNativeAdLoader;

    /**
     * Holds the builder returned by the most recent native request started from loadAd.
     */
    private AdLoader.Builder mBuilder;

    /**
     * The general slot, read by showAd and showBrandAd; each successful non-battery load replaces
     * it, and no method here resets it.
     */
    private NativeAd mNativeAd;
    /**
     * The battery slot, filled when the unit id equals the battery-window resource, read by the
     * battery show methods and reset by clearBatteryAdNativeAd.
     */
    private NativeAd mBatteryAdNativeAd;

    public static void loadAd(SimpleAdListener adListener) {
        // A null listener is replaced with a default, so every callback below can call it without
        // a null check.
        if (adListener == null) adListener = new SimpleAdListener();
        String unitId = getAdUnitId("banner_ad_unit_id");
        // An empty or missing "banner_ad_unit_id" resource skips the native request and asks for
        // the splash interstitial, passing the same listener.
        if (TextUtils.isEmpty(unitId)) {
            AdManager.getInstance().loadAdmobInterstitialAd(AdConstants.AdUnit.Ins_splash.ordinal(), adListener);
        } else {
            AdmobNativeAdLoader.getInstance().loadAd(App.getContext(), unitId, adListener);
        }
    }

    public static String getAdUnitId(String resName) {
        // An empty or null resource name returns null without a lookup; otherwise ResUtils
        // resolves the name against the application context.
        return TextUtils.isEmpty(resName) ? null : ResUtils.getString(App.getContext(), resName);
    }

    /**
     * An empty unit id makes this a no-op, with no request and no callback to the listener.
     */
    public void loadAd(Context context, String unitId, final SimpleAdListener adListener) {
        if (!TextUtils.isEmpty(unitId)) {
            boolean isBattery = false;
            String batteryUnitId = ResUtils.getString(context, "admob_ins_unit_id_battery_window");
            // Picks the slot: if unitId and the "admob_ins_unit_id_battery_window" resource
            // resolve to the same string, the ad goes to mBatteryAdNativeAd, and otherwise to
            // mNativeAd.
            if (!TextUtils.isEmpty(batteryUnitId) && batteryUnitId.equals(unitId)) {
                isBattery = true;
            }
            // The flag is copied into a final local so that the anonymous listeners below can
            // capture it.
            final boolean finalIsBattery = isBattery;
            // Both format callbacks store the ad in the chosen slot before calling onAdLoaded, so
            // the ad can already be read when the caller is notified. A later load into the same
            // slot overwrites it. The trailing argument 3 is passed through as the AdChoices
            // placement.
            mBuilder = loadAdmobNativeAd(context, unitId, new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    if (finalIsBattery) {
                        mBatteryAdNativeAd = nativeAppInstallAd;
                    } else {
                        mNativeAd = nativeAppInstallAd;
                    }
                    adListener.onAdLoaded();
                }
            }, new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    if (finalIsBattery) {
                        mBatteryAdNativeAd = nativeContentAd;
                    } else {
                        mNativeAd = nativeContentAd;
                    }
                    adListener.onAdLoaded();
                }
            }, new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adListener.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A native load failure is not reported to the caller as such; the splash
                    // interstitial is requested instead, with the caller's listener handed along.
                    AdManager.getInstance().loadAdmobInterstitialAd(AdConstants.AdUnit.Ins_splash.ordinal(), adListener);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // The SDK's opened event is reported to the caller as a click.
                    adListener.onAdClicked();
                }
            }, 3);
        }

    }

    /**
     * Lazily creates the shared instance; callers on different threads could each see null and
     * create separate instances.
     */
    public static AdmobNativeAdLoader getInstance() {
        if (sAdmobNativeAdLoader == null) {
            sAdmobNativeAdLoader = new AdmobNativeAdLoader();
        }
        return sAdmobNativeAdLoader;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    public NativeAd getBatteryAdNativeAd() {
        return mBatteryAdNativeAd;
    }

    /**
     * Once the battery ad is cleared, showBatteryDialogAd and showBatteryBrandAd return false
     * until another battery-unit load succeeds.
     */
    public void clearBatteryAdNativeAd() {
        mBatteryAdNativeAd = null;
    }

    /**
     * Builds an AdLoader that accepts both native formats, with portrait images and the given
     * AdChoices placement. It starts the request right away and returns the builder, not the
     * loader. Results arrive later through the supplied listeners.
     */
    public static AdLoader.Builder loadAdmobNativeAd(Context context, String adunitId,
                                                     NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener, NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener,
                                                     com.google.android.gms.ads.AdListener adListener, int adChoicesPosition) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adunitId);
        if (builder != null) {
            AdLoader adLoader = builder.forAppInstallAd(appInstallAdLoadedListener).forContentAd(contentAdLoadedListener)
                    .withAdListener(adListener).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(adChoicesPosition).setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT).build()).build();
            // Fixed device ids are registered as test devices on every request built here.
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("504866E3802D7F7E2CE7F3194094A892");
            requestBuilder.addTestDevice("547FB09B2453C7A719DEAF8A51B1FC4C");
            requestBuilder.addTestDevice("AA5C49DA457D2E8BB9789C6A88FCAD10");
            adLoader.loadAd(requestBuilder.build());
        }
        return builder;
    }

    /**
     * Returns null when ad is neither native type, or when any step throws, because the exception
     * is caught and printed before adView is assigned. The passed view is sized to fill its parent
     * and added to a new SDK ad view. The layout must contain the title, call-to-action and body
     * TextViews, since those are written without null checks.
     */
    public static View wrapAdView(final Context context, final Object ad, View view) {
        NativeAdView adView = null;
        try {
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (ad instanceof NativeAppInstallAd) {
                final NativeAppInstallAdView appInstallAdView = new NativeAppInstallAdView(context);
                appInstallAdView.addView(view);
                TextView titleView = (TextView) view.findViewById(R.id.nativeAdTitle);
                titleView.setText(((NativeAppInstallAd) ad).getHeadline());
                ImageView iconView = (ImageView) view.findViewById(R.id.nativeAdIcon);
                // The icon and image views are optional: each is filled only when both the view
                // and the asset exist.
                NativeAd.Image icon = ((NativeAppInstallAd) ad).getIcon();
                if (icon != null && iconView != null) {
                    iconView.setImageDrawable(icon.getDrawable());
                }
                TextView actionView = (TextView) view.findViewById(R.id.nativeAdCallToAction);
                actionView.setText(((NativeAppInstallAd) ad).getCallToAction());

                TextView bodyView = (TextView) view.findViewById(com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R.id.nativeAdBody);
                bodyView.setText(((NativeAppInstallAd) ad).getBody());
                ImageView imageView = (ImageView) view.findViewById(com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R.id.nativeAdImg);
                if (((NativeAppInstallAd) ad).getImages() != null && !((NativeAppInstallAd) ad).getImages().isEmpty() && imageView != null) {
                    // Only the first image of the ad is shown.
                    imageView.setImageDrawable(((NativeAppInstallAd) ad).getImages().get(0).getDrawable());
                }

                appInstallAdView.setHeadlineView(titleView);
                appInstallAdView.setIconView(iconView);
                appInstallAdView.setImageView(imageView);
                appInstallAdView.setCallToActionView(actionView);
                appInstallAdView.setBodyView(bodyView);

                final MediaView mediaView = (MediaView) view.findViewById(com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R.id.nativeAdMedia);
                // The media view is registered here only when the ad's video controller reports
                // video content.
                if (mediaView != null && ((NativeAppInstallAd) ad).getVideoController().hasVideoContent()) {
                    appInstallAdView.setMediaView(mediaView);
                }

                // setNativeAd runs later on the view's UI message queue, after this method has
                // registered the asset views and returned the wrapped view.
                appInstallAdView.post(new Runnable() {
                    @Override
                    public void run() {
                        appInstallAdView.setNativeAd((NativeAppInstallAd) ad);
                    }
                });
                appInstallAdView.setMediaView(mediaView);
                adView = appInstallAdView;
            } else if (ad instanceof NativeContentAd) {
                final NativeContentAdView contentAdView = new NativeContentAdView(context);
                contentAdView.addView(view);

                TextView titleView = (TextView) view.findViewById(R.id.nativeAdTitle);
                titleView.setText(((NativeContentAd) ad).getHeadline());
                ImageView logoView = (ImageView) view.findViewById(R.id.nativeAdIcon);
                NativeAd.Image logoImage = ((NativeContentAd) ad).getLogo();
                if (logoImage != null && logoView != null) {
                    logoView.setImageDrawable(logoImage.getDrawable());
                }

                TextView actionView = (TextView) view.findViewById(R.id.nativeAdCallToAction);
                actionView.setText(((NativeContentAd) ad).getCallToAction());

                TextView bodyView = (TextView) view.findViewById(com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R.id.nativeAdBody);
                bodyView.setText(((NativeContentAd) ad).getBody());

                ImageView imageView = (ImageView) view.findViewById(com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R.id.nativeAdImg);
                if (((NativeContentAd) ad).getImages() != null && !((NativeContentAd) ad).getImages().isEmpty() && imageView != null) {
                    imageView.setImageDrawable(((NativeContentAd) ad).getImages().get(0).getDrawable());
                }

                contentAdView.setHeadlineView(titleView);
                contentAdView.setLogoView(logoView);
                contentAdView.setImageView(imageView);
                contentAdView.setCallToActionView(actionView);
                contentAdView.setBodyView(bodyView);
                contentAdView.setImageView(imageView);

                contentAdView.post(new Runnable() {
                    @Override
                    public void run() {
                        contentAdView.setNativeAd((NativeContentAd) ad);
                    }
                });
                adView = contentAdView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adView;
    }

    /**
     * Starts the interstitial activity and returns true when the general slot holds an ad.
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, for example the
     * application. The slot is not cleared here, so repeated calls can show the same ad again.
     */
    public static boolean showAd(Context context) {
        if (AdmobNativeAdLoader.getInstance().getNativeAd() != null) {
            Intent i = new Intent(context, AdmobInterstitialActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        return false;
    }

    /**
     * Same check as showAd, but on the battery slot, and it opens the dialog-style activity.
     */
    public static boolean showBatteryDialogAd(Context context) {
        if (AdmobNativeAdLoader.getInstance().getBatteryAdNativeAd() != null) {
            Intent i = new Intent(context, AdmobNativeDialogStyleActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        return false;
    }

    /**
     * Reads the battery slot and passes the battery resource name as the "key_ad_id" extra, which
     * showBrandAd does not set for the same activity.
     */
    public static boolean showBatteryBrandAd(Context context) {
        if (AdmobNativeAdLoader.getInstance().getBatteryAdNativeAd() != null) {
            Intent i = new Intent(context, AdmobBrandInterstitialAcitivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("key_ad_id", "admob_ins_unit_id_battery_window");
            context.startActivity(i);
            return true;
        }
        return false;
    }

    public static boolean showBrandAd(Context context) {
        if (AdmobNativeAdLoader.getInstance().getNativeAd() != null) {
            Intent i = new Intent(context, AdmobBrandInterstitialAcitivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            return true;
        }
        return false;
    }

}
