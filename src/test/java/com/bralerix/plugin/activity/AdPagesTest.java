/*
 * Drives the app's ad screens: the interstitial that follows the splash, the banner on
 * ThemeActivity, the native interstitial pages and the battery dialog ad. Each test starts from
 * Statics.reset with the keyboard package installed. It loads ads through AdManager or
 * AdmobNativeAdLoader and idles the main looper so load results arrive. It then follows starts
 * with open(), which asserts the next started activity's class before building it. Ad pages are
 * checked by the test ads' fixed title and body text, and clicks and closes by isFinishing and by
 * lines logged under the tag tracker.
 */
package com.bralerix.plugin.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.Statics;
import com.bralerix.plugin.ad.AdConstants.AdStrategy;
import com.bralerix.plugin.ad.AdConstants.AdUnit;
import com.bralerix.plugin.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.ad.SimpleAdListener;
import com.bralerix.plugin.manager.AdManager;
import com.common.util.ResUtils;
import com.google.android.gms.ads.AdRequest;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Reset must come first: it nulls singleton fields still holding the previous test's
        // application context and clears the no-fill flags a previous test may have set.
        Statics.reset();
        app = RuntimeEnvironment.getApplication();
        // ThemeActivity starts SplashActivity and finishes when this package is missing on resume,
        // so every test installs it first.
        install("com.emoji.ikeyboard");
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock; this is what lets
     * pending ad load results arrive in these tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one recorded start, oldest first, and returns null once none are left.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds page with the very intent that was started, so it sees the same extras, and takes it
     * through create, start, postCreate, resume and visible.
     */
    private <T extends Activity> T open(Class<T> page) {
        Intent intent = next();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * True when any tracker log line equals event exactly; a prefix or partial match does not
     * count.
     */
    private static boolean tracked(String event) {
        return ShadowLog.getLogsForTag("tracker").stream().anyMatch(l -> l.msg.equals(event));
    }

    @Test
    public void mainAdFromSplashShowsBrandPageThenPlainPage() {
        // The idle delivers the splash's ad load, after which the splash has started
        // ThemeActivity; next() takes that intent for the theme screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ActivityController<ThemeActivity> theme = Robolectric.buildActivity(ThemeActivity.class, next()).setup();
        // With the ad already loaded, setting up ThemeActivity is enough to start the brand
        // interstitial.
        Activity brand = open(AdmobBrandInterstitialAcitivity.class);
        assertEquals("Test Ad: Google Mobile Ads", text(brand, R.id.nativeAdTitle));
        assertEquals("This is a test native ad.", text(brand, R.id.nativeAdBody));
        brand.findViewById(R.id.close_ad_iv).performClick();
        assertTrue(brand.isFinishing());

        // The resume after the ad is quiet, the next one clears isShowAd, then the plain page.
        for (int k = 0; k < 3; k++) {
            theme.pause().resume();
        }
        // open() reads the first start after the close, so any other page started by the three
        // resumes would make this assertion fail.
        Activity plain = open(AdmobInterstitialActivity.class);
        assertEquals("Install", text(plain, R.id.nativeAdCallToAction));
    }

    @Test
    public void mainAdNoFillStillOpensThemeWithoutAd() {
        // With no fill, the splash still starts ThemeActivity; the idle after it is up gives any
        // late ad result time to run, and a null next() shows no ad page followed.
        AdRequest.testNoFill = true;
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        open(ThemeActivity.class);
        idle();
        assertNull(next());
    }

    @Test
    public void bannerShowsOnLoadAndLoadingHidesOnLoadOrFailure() {
        // First run with no fill: the loading view shows while the request is pending, then after
        // the idle both it and the banner are hidden.
        AdRequest.testNoFill = true;
        ThemeActivity failed = resumedTheme();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ad_loading).getVisibility());
        idle();
        assertEquals(View.GONE, failed.findViewById(R.id.ad_loading).getVisibility());
        assertEquals(View.GONE, banner(failed).getVisibility());

        // Second run with fill: the banner stays hidden until the idle delivers the load, then
        // shows, and a click on its first child logs adBanner/click.
        AdRequest.testNoFill = false;
        ThemeActivity loaded = resumedTheme();
        assertEquals(View.GONE, banner(loaded).getVisibility());
        idle();
        assertEquals(View.GONE, loaded.findViewById(R.id.ad_loading).getVisibility());
        ViewGroup banner = (ViewGroup) banner(loaded);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.getChildAt(0).performClick();
        assertTrue(tracked("adBanner/click"));
    }

    // Resumed, with the banner's load still pending on the looper.
    private static ThemeActivity resumedTheme() {
        // The same lifecycle as setup() minus visible(); the caller chooses when to idle.
        return Robolectric.buildActivity(ThemeActivity.class).create().start().postCreate(null).resume().get();
    }

    /**
     * Child 1 of ad_container is read as the banner; the loading view is looked up by its own id.
     */
    private static View banner(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.ad_container)).getChildAt(1);
    }

    @Test
    public void facebookInterstitialShowsAdAndClosesOnClickSkipAndBack() {
        // Installed before the load, so the Facebook ad path under test runs with that app
        // present.
        install("com.facebook.katana");
        // Forces the Native_ins strategy on the singleton and loads the Ins_active unit, idling so
        // the load completes before any show call.
        AdManager.getInstance().mStrategy = AdStrategy.Native_ins.ordinal();
        int unit = AdUnit.Ins_active.ordinal();
        AdManager.getInstance().loadAd(unit, null);
        idle();

        // With the last argument false the ad opens in FacebookInterstitialActivity; with true, in
        // the two shows below, BrandInterstitialAcitivity opens instead.
        AdManager.getInstance().showInterstitialAd(unit, null, false);
        Activity fb = open(FacebookInterstitialActivity.class);
        assertEquals("Test Ad: Audience Network", text(fb, R.id.nativeAdTitle));
        assertEquals("This is a test native ad.", text(fb, R.id.nativeAdBody));
        assertNotNull(((ImageView) fb.findViewById(R.id.nativeAdIcon)).getDrawable());
        // A click on the call to action both finishes the page and logs adIns/click.
        fb.findViewById(R.id.nativeAdCallToAction).performClick();
        assertTrue(fb.isFinishing());
        assertTrue(tracked("adIns/click"));

        // The same unit is shown twice more after the click; each brand page must close, once on
        // skip and once on back.
        AdManager.getInstance().showInterstitialAd(unit, null, true);
        Activity skipped = open(BrandInterstitialAcitivity.class);
        skipped.findViewById(R.id.nativeAdSkip).performClick();
        assertTrue(skipped.isFinishing());

        AdManager.getInstance().showInterstitialAd(unit, null, true);
        Activity backed = open(BrandInterstitialAcitivity.class);
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
    }

    @Test
    public void batteryDialogAdIsDestroyedOnCloseOrLeaving() {
        // The unit id comes from the string resource admob_ins_unit_id_battery_window and is
        // loaded through the loader singleton, idling until the load is delivered.
        AdmobNativeAdLoader loader = AdmobNativeAdLoader.getInstance();
        String unitId = ResUtils.getString(app, "admob_ins_unit_id_battery_window");
        loader.loadAd(app, unitId, new SimpleAdListener());
        idle();
        // showBatteryDialogAd returns true when it starts the dialog page for the loaded ad; after
        // the close it returns false, so a closed ad is not shown a second time.
        assertTrue(AdmobNativeAdLoader.showBatteryDialogAd(app));
        Activity dialog = open(AdmobNativeDialogStyleActivity.class);
        assertEquals("Test Ad: Google Mobile Ads", text(dialog, R.id.nativeAdTitle));
        dialog.findViewById(R.id.close_ad_iv).performClick();
        assertTrue(dialog.isFinishing());
        assertFalse(AdmobNativeAdLoader.showBatteryDialogAd(app));

        // A fresh load, then leaving the page by pause and stop instead of the close button: the
        // page still finishes and the loader's battery ad is cleared to null.
        loader.loadAd(app, unitId, new SimpleAdListener());
        idle();
        AdmobNativeAdLoader.showBatteryDialogAd(app);
        ActivityController<AdmobNativeDialogStyleActivity> left =
                Robolectric.buildActivity(AdmobNativeDialogStyleActivity.class, next()).setup();
        left.pause().stop();
        assertTrue(left.get().isFinishing());
        assertNull(loader.getBatteryAdNativeAd());
    }
}
