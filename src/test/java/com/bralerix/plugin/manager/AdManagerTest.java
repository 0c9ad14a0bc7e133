/*
 * Checks which network AdManager loads each ad unit from, and how it falls back when a load gets
 * no fill. setUp clears static state and records the ad_loaded and ad_failed_to_load local
 * broadcasts. The listener records its callbacks in events, so each test compares the order of
 * both lists after draining the main looper. Loaded ads are read back from the static mAdMap,
 * keyed by the unit's ordinal, and tracker and KoalaADAgent log lines are counted by prefix.
 */
package com.bralerix.plugin.manager;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.bralerix.plugin.Statics;
import com.bralerix.plugin.ad.Ad;
import com.bralerix.plugin.ad.AdConstants.AdStrategy;
import com.bralerix.plugin.ad.AdConstants.AdUnit;
import com.bralerix.plugin.ad.SimpleAdListener;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final List<String> events = new ArrayList<>();
    private final SimpleAdListener listener = new SimpleAdListener() {
        @Override
        public void onAdStartLoad(boolean isPreLoad) {
            events.add("start");
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed() {
            events.add("failed");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };
    private final List<String> broadcasts = new ArrayList<>();
    private AdManager manager;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("ad_loaded");
        filter.addAction("ad_failed_to_load");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        manager = AdManager.getInstance();
    }

    private static void installFacebook() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Ad load(AdManager manager, AdUnit unit) {
        // A null listener is passed here, since only the stored Ad is checked.
        manager.loadAd(unit.ordinal(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return AdManager.mAdMap.get(unit.ordinal());
    }

    private static long logs(String tag, String msg) {
        // Counts the messages under the tag that start with the prefix, so a message with more
        // text after the prefix still counts.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    @Test
    public void routesByFacebookAppAndStrategy() {
        // Without the Facebook app installed, even Ins_active loads from Admob.
        assertNotNull(load(manager, AdUnit.Ins_active).getAdmobAd());

        installFacebook();
        // With the app installed but the default strategy, the splash ad still goes to Admob.
        Ad splash = load(manager, AdUnit.Ins_splash);
        assertNotNull(splash.getAdmobAd());
        assertNull(splash.getFbAd());

        // The Native_ins strategy moves Ins_active to Facebook.
        manager.mStrategy = AdStrategy.Native_ins.ordinal();
        assertNotNull(load(manager, AdUnit.Ins_active).getFbAd());
        // Ins_back goes to Admob, where it has no unit id: nothing loads.
        assertNull(load(manager, AdUnit.Ins_back).getFbAd());
    }

    @Test
    public void facebookNoFillSwitchesToAdmobAndTheMainAdFallsBackToIt() {
        installFacebook();
        manager.mStrategy = AdStrategy.Native_ins.ordinal();
        // Facebook loads now report no fill.
        AdSettings.testNoFill = true;
        manager.loadAd(AdUnit.Ins_splash.ordinal(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Facebook starts and fails, then Admob starts and loads; each load start is tracked once.
        assertEquals(Arrays.asList("start", "start", "failed", "loaded"), events);
        assertEquals(Arrays.asList("ad_failed_to_load", "ad_loaded"), broadcasts);
        assertEquals(2, logs("tracker", "adIns/load"));

        events.clear();
        // The main ad falls back to the Admob splash ad and shows as a dialog, and the impression
        // is logged once by each tracker.
        assertTrue(manager.showMainAd(listener, false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, logs("tracker", "adIns/impression"));
        assertEquals(1, logs("KoalaADAgent", "impression AM ca-app-pub-"));
        // Dismissing the dialog reports closed to the listener once the looper runs.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("closed"));
    }

    @Test
    public void admobNoFillRetriesOnceThenNothingShows() {
        AdRequest.testNoFill = true;
        manager.loadAd(AdUnit.Ins_splash.ordinal(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        // There is one retry: two starts, two failures, and nothing loaded.
        assertEquals(Arrays.asList("start", "start", "failed", "failed"), events);
        assertEquals(Arrays.asList("ad_failed_to_load", "ad_failed_to_load"), broadcasts);

        events.clear();
        assertFalse(manager.hasAd(AdUnit.Ins_splash.ordinal()));
        manager.showAd(AdUnit.Ins_splash.ordinal(), listener, false);
        // With no ad, showAd opens no dialog and reports closed at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("closed"), events);
    }
}
