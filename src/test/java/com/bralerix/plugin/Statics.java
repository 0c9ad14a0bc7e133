package com.bralerix.plugin;

import android.util.SparseArray;

import com.bralerix.plugin.ad.AdController;
import com.bralerix.plugin.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.cleaner.BatteryOptimizeManager;
import com.bralerix.plugin.cleaner.GuideWindowManager;
import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.utils.FirebaseRemoteConfigManager;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state between the tests of a class: this drops the app's singletons, which
 * hold the previous test's application context, so each test starts like a fresh process.
 */
public class Statics {

    public static void reset() throws Exception {
        Class<?>[] singletons = {AdManager.class, AdmobNativeAdLoader.class, AdController.class,
                BatteryOptimizeManager.class, GuideWindowManager.class, FirebaseRemoteConfigManager.class};
        for (Class<?> c : singletons) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields typed as their own class, the singleton instances, are
                // cleared. Other static fields keep their values.
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Static state outside those instance fields is set back by hand, including the no-fill
        // switches that some tests turn on.
        AdManager.mAdMap = new SparseArray<>();
        AdManager.isShowAd = false;
        com.google.android.gms.ads.AdRequest.testNoFill = false;
        com.facebook.ads.AdSettings.testNoFill = false;
    }
}
