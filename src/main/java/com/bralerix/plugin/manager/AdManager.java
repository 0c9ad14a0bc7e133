/*
 * Loads and shows ads for numbered ad units through Facebook native ads and Admob interstitials,
 * banners and native ads, and reports each outcome. A lazily created singleton keeps one Ad record
 * per unit ordinal in the static mAdMap. The load methods create or reuse that record and pick a
 * network, and their callbacks fill in state, duration and the loaded ad object, which the show
 * methods and hasAd later read. Outcomes go to track, and splash and recommend results also go out
 * as local broadcasts. init supplies the Admob id names for three units, and loaders skip any unit
 * that has no id.
 */
package com.bralerix.plugin.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import net.valleto.event.Tracker;
import com.common.util.DeviceUtils;
import com.common.util.LOG;
import com.common.util.NetworkTools;
import com.common.util.PackageUtil;
import com.common.util.ResUtils;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrara.pluto.controller.KoalaADAgent;
import com.bralerix.plugin.BuildConfig;
import com.bralerix.plugin.activity.BrandInterstitialAcitivity;
import com.bralerix.plugin.activity.FacebookInterstitialActivity;
import com.bralerix.plugin.ad.Ad;
import com.bralerix.plugin.ad.AdConstants.AdStrategy;
import com.bralerix.plugin.ad.AdConstants.AdType;
import com.bralerix.plugin.ad.AdConstants.AdUnit;
import com.bralerix.plugin.ad.AdListener;
import com.bralerix.plugin.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.ad.SimpleAdListener;

public class AdManager {
    /**
     * Ad records keyed by AdUnit ordinal; a record is reused across loads, so its times and
     * reloadCount keep counting between calls.
     */
    public static SparseArray<Ad> mAdMap = new SparseArray<>();
    /**
     * Set by the show paths for the splash and active units, and for the back unit on Admob;
     * showMainAd and showAd read it to refuse a second splash, and showAd returns it.
     */
    public static boolean isShowAd = false;

    private static AdManager mInstance = null;
    /**
     * Both maps hold a string resource name per AdUnit ordinal, not the id itself; getAdUnitId
     * resolves the name through the context.
     */
    public static SparseArray<String> mFbAdUnitId = new SparseArray<>();
    public static SparseArray<String> mAdmobAdUnitId = new SparseArray<>();

    /**
     * Ordinal of the AdStrategy used by loadAd; only Native_ins changes the routing there.
     */
    public int mStrategy = AdStrategy.Integrated_ins.ordinal();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;
    /**
     * False until the first banner loads; while false, loadAdmobBannerAd hides the view before
     * loading and reports a first load to its listener.
     */
    boolean isInflate = false;

    private AdManager() {
        mContext = App.getContext();
    }
    /**
     * Created on first call; the instance holds the context used by every load, show and
     * broadcast.
     */
    public static AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    /**
     * Returns null for an ordinal outside AdUnit, so callers check for null. Both ids are resolved
     * now, and a unit with no mapped name gets a null id, which the loaders treat as nothing to
     * load. The type starts as Facebook and is overwritten by whichever network loads.
     */
    public static Ad createAd(int adUnit) {
        Ad ad = null;
        if (adUnit >= 0 && adUnit < AdUnit.values().length) {
            ad = new Ad();
            ad.setAdUnit(AdUnit.values()[adUnit].name());
            ad.setFbAdUnitId(getAdUnitId(mFbAdUnitId.get(adUnit)));
            ad.setAdmobAdUnitId(getAdUnitId(mAdmobAdUnitId.get(adUnit)));
            ad.setAdType(AdType.Facebook.name());
        }
        return ad;
    }

    public static String getAdUnitId(String name) {
        // An empty or missing name yields null instead of a resource lookup; otherwise the name is
        // looked up as a string resource through the singleton's context.
        return TextUtils.isEmpty(name)? null : ResUtils.getString(getInstance().mContext,name);
    }

    public boolean isShowAd() {
        return BuildConfig.SHOW_AD;
    }

    public void init() {
        // Only these three units get Admob names here; for example Banner_main resolves the
        // resource banner_ad_unit_id_banner.
        mAdmobAdUnitId.put(AdUnit.Ins_splash.ordinal(), "banner_ad_unit_id_default");
        mAdmobAdUnitId.put(AdUnit.Ins_active.ordinal(), "banner_ad_unit_id_interstitial");
        mAdmobAdUnitId.put(AdUnit.Banner_main.ordinal(), "banner_ad_unit_id_banner");
    }

    /**
     * Routes a load by unit and strategy. With the default Integrated_ins strategy and
     * com.facebook.katana installed, a Native_home unit goes to loadFbAd and any other unit to an
     * Admob interstitial; without that package every unit goes to Admob.
     */
    public void loadAd(int adUnit, AdListener listener) {
        LOG.e("adUnit:" + AdUnit.values()[adUnit].name());
        if (!checkShowAdCondition() || !isAdUnitValid(adUnit)) {
            return;
        }
        // Reuse the stored record when there is one; a new record starts with times 0 and is
        // stored before loading so the callbacks and show methods find the same object.
        Ad ad = mAdMap.get(adUnit) != null ? mAdMap.get(adUnit) : createAd(adUnit);
        if (ad == null) {
            return;
        }
        if (mAdMap.get(adUnit) == null) {
            ad.setTimes(0);
        }
        mAdMap.put(adUnit, ad);

        if (PackageUtil.isPackageInstalled(mContext, "com.facebook.katana")) {
            // Under Native_ins, Ins_locker and Ins_back load from Admob and every other unit tries
            // Facebook first.
            if (mStrategy == AdStrategy.Native_ins.ordinal()) {
                if (adUnit == AdUnit.Ins_locker.ordinal() || adUnit == AdUnit.Ins_back.ordinal()) {
                    loadAdmobInterstitialAd(mContext, ad, listener);
                } else {
                    loadFbAd(mContext, ad, listener);
                }
                return;
            }

            if (isNativeAd(adUnit)) {
                loadFbAd(mContext, ad, listener);
                return;
            }
            loadAdmobInterstitialAd(mContext, ad, listener);
        } else {
            loadAdmobInterstitialAd(mContext, ad, listener);
        }
    }

    /**
     * Same record lookup and storing as loadAd, but always loads an Admob interstitial, whatever
     * the strategy or installed packages.
     */
    public void loadAdmobInterstitialAd(int adUnit, SimpleAdListener listener) {
        LOG.e("adUnit:" + AdUnit.values()[adUnit].name());
        if (!checkShowAdCondition() || !isAdUnitValid(adUnit)) {
            return;
        }
        Ad ad = mAdMap.get(adUnit) != null ? mAdMap.get(adUnit) : createAd(adUnit);
        if (ad == null) {
            return;
        }
        if (mAdMap.get(adUnit) == null) {
            ad.setTimes(0);
        }
        mAdMap.put(adUnit, ad);
        loadAdmobInterstitialAd(mContext, ad, listener);
    }


    /**
     * The unit is used only for logging and validation; the native ad itself is loaded and kept by
     * AdmobNativeAdLoader, not in mAdMap.
     */
    public void loadAdmobNativeAd(int adUnit, SimpleAdListener listener) {
        LOG.e("adUnit:" + AdUnit.values()[adUnit].name());
        if (!checkShowAdCondition() || !isAdUnitValid(adUnit)) {
            return;
        }
        AdmobNativeAdLoader.loadAd(listener);
    }

    /**
     * Loads the splash native ad that showMainAd later shows through AdmobNativeAdLoader.
     */
    public void loadMainAd(SimpleAdListener listener){
        loadAdmobNativeAd(AdUnit.Ins_splash.ordinal(),listener);
    }

    /**
     * First tries the Admob native splash (the brand variant when withDismiss is set) and falls
     * back to the stored Ins_splash interstitial. When the ad conditions fail, the listener is
     * closed right away so the caller can move on.
     */
    public boolean showMainAd(AdListener adListener, boolean withDismiss) {
        // Clearing the flag here keeps a stale splash state from blocking the next call.
        if (!checkShowAdCondition()) {
            isShowAd = false;
            if (adListener != null) {
                adListener.onAdClosed();
            }
            return false;
        } else if (!isShowAd) {
            // The loader's result becomes the flag. If the native ad is not shown, the stored
            // Ins_splash interstitial is tried next; when a record exists but holds no loaded ad,
            // that path closes the listener itself.
            isShowAd = withDismiss ? AdmobNativeAdLoader.showBrandAd(mContext) : AdmobNativeAdLoader.showAd(mContext);
            if (isShowAd) {
                return true;
            }
            return showInterstitialAd(AdUnit.Ins_splash.ordinal(), adListener, withDismiss);
        }

        // Reached when isShowAd is already true: the listener is closed and the flag cleared, so
        // the next call may show again.
        LOG.e("cannot show load ad due to : isShowAd: false");
        if (adListener != null) {
            adListener.onAdClosed();
        }
        isShowAd = false;
        return false;
    }

    /**
     * Returns the static isShowAd rather than this call's own result. showInterstitialAd sets that
     * flag only for the splash and active units, for the back unit on Admob, and when the record
     * is missing, so for other units the returned value is whatever was set earlier.
     */
    public boolean showAd(int adUnit, SimpleAdListener listener, boolean withDismiss) {
        if (!checkShowAdCondition()) {
            isShowAd = false;
            if (listener != null) {
                listener.onAdClosed();
            }
            return isShowAd;
        }
        // A splash request while a splash is marked as showing is refused and resets the flag.
        if (isShowAd && adUnit == AdUnit.Ins_splash.ordinal()) {
            LOG.e("cannot show load ad due to : isShowAd: false");
            if (listener != null) {
                listener.onAdClosed();
            }
            isShowAd = false;
        } else if (!showInterstitialAd(adUnit, listener, withDismiss) && listener != null && mAdMap.get(adUnit) == null) {
            // For a stored ad, showInterstitialAd has already closed the listener.
            listener.onAdClosed();
        }
        return isShowAd;
    }

    /**
     * Returns the Facebook native ad of the stored record, or null when there is no record or it
     * holds another type of ad.
     */
    public NativeAd getFbAd(int adUnit) {
        Ad ad = mAdMap.get(adUnit);
        if (ad != null && ad.getFbAd() != null && ad.getFbAd() instanceof NativeAd) {
            return (NativeAd) ad.getFbAd();
        }
        return null;
    }

    /**
     * Sets the given AdView up as a smart banner with the unit's Admob id and loads it, and its
     * callbacks update the stored record and the optional listener. It returns without loading
     * when ads are off, the unit is invalid, the view is null or the unit has no Admob id.
     */
    public void loadAdmobBannerAd(int adUnit, final AdView adView, final AdListener bannerAdListener) {
        if (!checkShowAdCondition() || !isAdUnitValid(adUnit) || adView == null) {
            return;
        }
        LOG.e(AdUnit.values()[adUnit].name());

        Ad ad = mAdMap.get(adUnit) != null ? mAdMap.get(adUnit) : createAd(adUnit);
        // Captured once so the callbacks skip the listener when none was given.
        boolean notify = bannerAdListener != null;
        if (ad == null || TextUtils.isEmpty(ad.getAdmobAdUnitId())) {
            return;
        }
        if (mAdMap.get(adUnit) == null) {
            ad.setTimes(0);
        }
        mAdMap.put(adUnit, ad);

        // The view stays hidden until its first successful load; because isInflate is shared by
        // all banners, once any banner has loaded, later views are left as they are.
        if (!isInflate){
            adView.setVisibility(View.GONE);
        }
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(ad.getAdmobAdUnitId());

        // Start time for the load duration recorded by both load callbacks.
        long current = System.currentTimeMillis();
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            // Admob reports a banner click as an open, so it is tracked and forwarded as a click.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                ad.setState(true);
                ad.setAdType(AdType.Admob.name());
                track("adBanner","click",ad);
                if (notify) {
                    bannerAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ad.setState(true);
                ad.setAdType(AdType.Admob.name());
                ad.setDuration(System.currentTimeMillis() - current);
                track("adBanner","impression",ad);
                if (adView.getVisibility() != View.VISIBLE){
                    adView.setVisibility(View.VISIBLE);
                }
                // Marks that a banner has loaded, so later calls no longer hide views or report a
                // first load.
                isInflate = true;
                if (notify) {
                    bannerAdListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                ad.setState(false);
                ad.setDuration(System.currentTimeMillis() - current);
                ad.setAdType(AdType.Admob.name());
                track("adBanner","load",ad);
                if (notify) {
                    bannerAdListener.onAdLoadFailed();
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("504866E3802D7F7E2CE7F3194094A892").build();
        adView.loadAd(adRequest);

        if (notify) {
            // isInflate is read after loadAd starts, so true means no banner has finished loading
            // yet.
            bannerAdListener.onAdStartLoad(!isInflate);
        }
    }


    /**
     * Loads a Facebook native ad into the record. With no Facebook id, only Ins_splash falls back
     * to an Admob interstitial and other units just return. Each call builds a new NativeAd, and
     * the record points to it once it loads.
     */
    public void loadFbAd(final Context context, final Ad ad, final AdListener adListener) {
        if (ad == null) {
            return;
        }
        if (TextUtils.isEmpty(ad.getFbAdUnitId())) {
            LOG.e("getFbAdUnitId is null");
            if (ad.getAdUnit().equals(AdUnit.Ins_splash.name())) {
                loadAdmobInterstitialAd(context, ad, adListener);
            }
            return;
        }
        ad.setAdType(AdType.Facebook.name());

        final NativeAd nativeAd = new NativeAd(context, ad.getFbAdUnitId());
        final long startTime = System.currentTimeMillis();
        AdSettings.addTestDevice("24db7e4545639705960afad0e83c0845");
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ads, AdError error) {
                ad.setState(false);
                ad.setDuration(System.currentTimeMillis() - startTime);
                ad.setAdType(AdType.Facebook.name());
                // Failures are tracked as load events with state false, under adNative for native
                // units and adIns for the others.
                track(isNativeAd(ad)?"adNative":"adIns","load",ad);
                notifyADState(ad);
                LOG.e(error.getErrorCode() + " " + error.getErrorMessage());
                // One retry per failure streak: the first failure sets reloadCount to 1 and
                // retries, and the next failure resets it to 0 without retrying. Error codes 1203,
                // 1001 and 1002 retry on Admob right away; any other code retries Facebook after
                // 15 seconds. For example, fail, retry, fail gives a count of 0, then 1, then 0,
                // and the listener gets onAdLoadFailed both times.
                if (ad.getReloadCount() == 0) {
                    ad.setReloadCount(1);
                    switch (error.getErrorCode()){
                        case 1203:
                        case 1001:
                        case 1002:
                            loadAdmobInterstitialAd(context, ad, adListener);
                            break;
                        default:
                            // mHandler is bound to the main looper, so the delayed retry starts
                            // from the main thread.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadFbAd(context, ad, adListener);
                                }
                            }, 15 * 1000);
                    }
                }else {
                    ad.setReloadCount(0);
                }
                if (adListener != null) {
                    adListener.onAdLoadFailed();
                }
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ads) {
                // Storing the loaded ad lets showInterstitialAd and hasAd find it through
                // isAdLoaded.
                ad.setFbAd(ads);
                ad.setState(true);
                ad.setAdType(AdType.Facebook.name());
                ad.setDuration(System.currentTimeMillis() - startTime);
                track(isNativeAd(ad)?"adNative":"adIns","load",ad);
                notifyADState(ad);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ads) {
                LOG.e("onAdClicked: in adManager");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                ad.setFbAd(ads);
                ad.setState(true);
                ad.setAdType(AdType.Facebook.name());
                track(isNativeAd(ad)?"adNative":"adIns","click",ad);
                // After a click, a fresh ad is loaded into the same record so the next show has
                // new content.
                loadFbAd(context, ad, adListener);
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        nativeAd.loadAd();
        // times counts load starts; notifyADState uses it to broadcast only a splash's first load
        // and its retry.
        ad.setTimes(ad.getTimes() + 1);
        if (adListener != null) {
            adListener.onAdStartLoad(true);
        }
    }

    /**
     * Loads an Admob interstitial into the record. For a null record or an empty Admob id it
     * returns early without calling the listener.
     */
    public void loadAdmobInterstitialAd(final Context context, final Ad ad, final AdListener adListener) {
        if (ad == null) {
            return;
        }
        if (TextUtils.isEmpty(ad.getAdmobAdUnitId())) {
            LOG.e("getAdmobAdUnitId is null");
            return;
        }
        ad.setAdType(AdType.Admob.name());

        // A new InterstitialAd is built per call and replaces the record's Admob ad only after it
        // has loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(ad.getAdmobAdUnitId());
        final long current = System.currentTimeMillis();
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ad.setState(true);
                ad.setAdType(AdType.Admob.name());
                ad.setDuration(System.currentTimeMillis() - current);
                ad.setAdmobAd(interstitialAd);
                track("adIns","load",ad);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                notifyADState(ad);
            }

            // Opening is forwarded to the listener as a click and tracked as one.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                ad.setState(true);
                ad.setAdType(AdType.Admob.name());
                track("adIns","click",ad);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                ad.setState(false);
                ad.setDuration(System.currentTimeMillis() - current);
                ad.setAdType(AdType.Admob.name());
                track("adIns","load",ad);
                notifyADState(ad);
                // Same one-retry rule as the Facebook path, but it retries on Admob at once. The
                // retry is started before reloadCount becomes 1, and its result arrives in a later
                // callback, which sees the 1.
                if (ad.getReloadCount() == 0) {
                    loadAdmobInterstitialAd(context, ad, adListener);
                    ad.setReloadCount(1);
                } else {
                    ad.setReloadCount(0);
                }
                if (adListener != null) {
                    adListener.onAdLoadFailed();
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        ad.setTimes(ad.getTimes() + 1);
        if (adListener != null) {
            adListener.onAdStartLoad(true);
        }
    }


    /**
     * Shows whatever the stored record has loaded, trying Facebook first and then Admob. The
     * listener is attached to the record so the show helpers and the Admob close callbacks can
     * reach it. With no record it returns false without touching the listener; with a record but
     * nothing loaded it closes the listener.
     */
    public boolean showInterstitialAd(int adUnit, AdListener adListener, boolean withDismiss) {
        if (!isAdUnitValid(adUnit)) {
            return false;
        }

        Ad ad = mAdMap.get(adUnit);

        if (ad == null) {
            LOG.e("cannot show ad since ad is null");
            isShowAd = false;
            return false;
        }
        ad.setAdListener(adListener);
        if (ad.getFbAd() != null && ad.getFbAd() instanceof NativeAd && ((NativeAd) ad.getFbAd()).isAdLoaded()) {
            LOG.e("show fb ad");

            // Only the splash and active units update isShowAd; when withDismiss is set they open
            // the brand activity instead of the Facebook interstitial activity.
            if (ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_active.name()) || ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_splash.name())) {
                isShowAd = withDismiss ? showBrandAd(ad, adUnit) : showFbInterstitialAd(ad, adUnit);
                return isShowAd;
            }
            return showFbInterstitialAd(ad, adUnit);

        } else if (ad.getAdmobAd() != null && ad.getAdmobAd() instanceof InterstitialAd && ((InterstitialAd) ad.getAdmobAd()).isLoaded()) {
            LOG.e("show admob ad");
            // On Admob the back unit also updates isShowAd; both branches show the ad the same
            // way.
            if (ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_active.name()) || ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_splash.name()) ||
                    ad.getAdUnit().equalsIgnoreCase(AdUnit.Ins_back.name())) {
                isShowAd = showAdmobInterstitialAd(ad);
                return isShowAd;
            } else {
                return showAdmobInterstitialAd(ad);
            }
        } else {
            if (ad.getAdListener() != null) {
                ad.getAdListener().onAdClosed();
            }
            return false;
        }
    }

    /**
     * True when the stored record holds a loaded Facebook native ad or a loaded Admob
     * interstitial; it checks the same conditions as showInterstitialAd without showing anything.
     */
    public boolean hasAd(int adUnit) {
        if (!isAdUnitValid(adUnit)) {
            return false;
        }

        Ad ad = mAdMap.get(adUnit);

        if (ad == null) {
            return false;
        }

        if (ad.getFbAd() != null && ad.getFbAd() instanceof NativeAd && ((NativeAd) ad.getFbAd()).isAdLoaded()) {
            return true;
        } else if (ad.getAdmobAd() != null && ad.getAdmobAd() instanceof InterstitialAd && ((InterstitialAd) ad.getAdmobAd()).isLoaded()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens BrandInterstitialAcitivity with the unit ordinal under the extra key facebook and
     * tracks an impression. A null ad or any exception closes the listener and returns false.
     */
    private boolean showBrandAd(final Ad ad, int unit) {
        try {
            LOG.e(ad.getAdUnit());
            NativeAd nativeAd = (NativeAd) ad.getFbAd();
            if (nativeAd != null) {
                Intent intent = new Intent(mContext, BrandInterstitialAcitivity.class);
                intent.putExtra("facebook", unit);
                // The flag lets startActivity run from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ad.setState(true);
                ad.setAdType(AdType.Facebook.name());
                track("adIns","impression",ad);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }
        return false;
    }

    /**
     * Same steps as showBrandAd, but it opens FacebookInterstitialActivity.
     */
    private boolean showFbInterstitialAd(final Ad ad, int unit) {
        try {
            LOG.e(ad.getAdUnit());
            NativeAd nativeAd = (NativeAd) ad.getFbAd();
            if (nativeAd != null) {
                Intent intent = new Intent(mContext, FacebookInterstitialActivity.class);
                intent.putExtra("facebook", unit);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ad.setState(true);
                ad.setAdType(AdType.Facebook.name());
                track("adIns","impression",ad);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }
        return false;
    }

    /**
     * Shows the loaded interstitial and at once starts loading its replacement into the same
     * record.
     */
    private boolean showAdmobInterstitialAd(final Ad ad) {
        try {
            LOG.e(ad.getAdUnit());
            InterstitialAd interstitialAd = (InterstitialAd) ad.getAdmobAd();
            if (interstitialAd != null) {
                // Replaces the listener set at load time, so from here on only closing the ad or
                // leaving the app reach the caller, and both arrive as onAdClosed.
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (ad.getAdListener() != null) {
                            ad.getAdListener().onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (ad.getAdListener() != null) {
                            ad.getAdListener().onAdClosed();
                        }
                    }
                });
                interstitialAd.show();
                // onAdOpened is sent right after show() is called, not from an Admob callback.
                if (ad.getAdListener() != null) {
                    ad.getAdListener().onAdOpened();
                }
                ad.setState(true);
                ad.setAdType(AdType.Admob.name());
                track("adIns","impression",ad);
                // The reload reuses the same listener, and the record keeps the shown ad until the
                // new one loads.
                loadAdmobInterstitialAd(mContext, ad, ad.getAdListener());
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ad.getAdListener() != null) {
            ad.getAdListener().onAdClosed();
        }
        return false;
    }

    /**
     * Sends one analytics event per call, with the record's fields as strings in a Bundle, to
     * Tracker under the given layout and item. Click and impression items also go to KoalaADAgent
     * with a network code: AM with the Admob id for Admob, XM for Koala, and FB otherwise, using
     * the Facebook id in both of the last two cases. Load items go only to Tracker.
     */
    public void track(String layout,String item,Ad ad) {
        Bundle value = new Bundle();
        value.putString("lan", DeviceUtils.getLanguage(mContext));
        value.putString("duration", ad.getDuration() + "");
        value.putString("state", ad.isState() + "");
        value.putString("times", ad.getTimes() + "");
        value.putString("adType", ad.getAdType());
        value.putString("ad_unit", ad.getAdUnit());
        value.putString("reload_count", ad.getReloadCount() + "");

        Tracker.onEvent(mContext, layout, item, value);
        LOG.d("layout:" + layout + "\n" + "item" + item + "\n" + ad.toString());

        String type = "FB";
        String adUnit = ad.getFbAdUnitId();
        if (item.equals("click")) {
            if (ad.getAdType().equals(AdType.Admob.name())) {
                type = "AM";
                adUnit = ad.getAdmobAdUnitId();
            } else if (ad.getAdType().equals(AdType.Koala.name())) {
                type = "XM";
            }
            KoalaADAgent.reportClickEvent(adUnit, type);
        } else if (item.equals("impression")) {
            if (ad.getAdType().equals(AdType.Admob.name())) {
                type = "AM";
                adUnit = ad.getAdmobAdUnitId();
            } else if (ad.getAdType().equals(AdType.Koala.name())) {
                type = "XM";
            }
            KoalaADAgent.reportImpression(adUnit, type);
        }
    }

    /**
     * The Ins_splash result is broadcast only for the record's first load (times 1) or its retry
     * (times 2 with reloadCount 1). For example, a splash that fails, retries and then loads sends
     * ad_failed_to_load and then ad_loaded, and a third load sends nothing. Native_recommend
     * broadcasts only on success.
     */
    private void notifyADState(Ad ad) {
        if (AdUnit.Ins_splash.name().equals(ad.getAdUnit())) {
            if (ad.getTimes() == 1 || (ad.getTimes() == 2 && ad.getReloadCount() != 0)) {
                if (ad.isState()) {
                    broadcast("ad_loaded");
                } else {
                    broadcast("ad_failed_to_load");
                }
            }
        } else if (AdUnit.Native_recommend.name().equals(ad.getAdUnit())) {
            if (ad.isState()) {
                broadcast("com.bralerix.plugin.ad_load_success");
            }
        }
    }

    /**
     * A local broadcast, so only receivers registered with this app's LocalBroadcastManager get
     * it.
     */
    public void broadcast(String action){
        LOG.e(action);
        LocalBroadcastManager.getInstance(mContext)
                .sendBroadcast(new Intent(action));
    }

    /**
     * Accepts ordinals from 0 to AdUnit.values().length - 1.
     */
    private boolean isAdUnitValid(int adUnit) {
        if (!(adUnit >= 0 && adUnit < AdUnit.values().length)) {
            LOG.e("adUnit is invalid:" + adUnit + " ad size is:" + AdUnit.values().length);
            return false;
        }
        return true;
    }

    /**
     * Needs both the build flag and a connected network. loadAd, the unit-based Admob loaders,
     * loadAdmobBannerAd, showMainAd and showAd call this first; the context-based loaders,
     * showInterstitialAd and hasAd do not.
     */
    private boolean checkShowAdCondition() {
        if (isShowAd() && NetworkTools.isNetworkConnected(mContext)) {
            return true;
        }
        LOG.e("cannot show load ad due to : isShowAd:" + isShowAd() + "is network connected:" + NetworkTools.isNetworkConnected(mContext));
        return false;
    }

    /**
     * Matches by ordinal for routing in loadAd; the Ad overload below matches by stored name,
     * ignoring case, to choose the tracking layout.
     */
    private boolean isNativeAd(int adUnit){
        return AdUnit.Native_recommend.ordinal() == adUnit
                || AdUnit.Native_back.ordinal() == adUnit
                || AdUnit.Native_home.ordinal() == adUnit
                || AdUnit.Native_locker.ordinal() == adUnit;
    }

    private boolean isNativeAd(Ad ad){
        return ad != null && (AdUnit.Native_recommend.name().equalsIgnoreCase(ad.getAdUnit())
                || AdUnit.Native_back.name().equalsIgnoreCase(ad.getAdUnit())
                || AdUnit.Native_home.name().equalsIgnoreCase(ad.getAdUnit())
                || AdUnit.Native_locker.name().equalsIgnoreCase(ad.getAdUnit()));
    }

}
