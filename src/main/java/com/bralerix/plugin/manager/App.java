/*
 * Runs once at process start: it keeps the application context for static use, sets up AdManager,
 * registers the Facebook names for the four interstitial units and then starts Remote Config.
 */
package com.bralerix.plugin.manager;

import android.app.Application;
import android.content.Context;

import com.bralerix.plugin.ad.AdConstants.AdUnit;
import com.bralerix.plugin.utils.FirebaseRemoteConfigManager;

public class App extends Application {

    /**
     * Set in onCreate, so getContext returns null before the application has been created.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        AdManager.getInstance().init();
        // String names of the Facebook placement ids, resolved by AdManager.getAdUnitId.
        AdManager.mFbAdUnitId.put(AdUnit.Ins_splash.ordinal(), "fb_ins_unit_id_splash");
        // Only the Ins_ units get an entry; the banner and native units get none.
        AdManager.mFbAdUnitId.put(AdUnit.Ins_active.ordinal(), "fb_ins_unit_id_active");
        AdManager.mFbAdUnitId.put(AdUnit.Ins_back.ordinal(), "fb_ins_unit_id_back");
        AdManager.mFbAdUnitId.put(AdUnit.Ins_locker.ordinal(), "fb_ins_unit_id_locker");
        FirebaseRemoteConfigManager.getInstance(this).init();
    }
}
