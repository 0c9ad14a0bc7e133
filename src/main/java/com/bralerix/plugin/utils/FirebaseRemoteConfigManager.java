/*
 * Supplies the battery-ad settings from Firebase Remote Config, with in-app string defaults. Each
 * key is prefixed with the app's package name. A single instance lazily sets up the config,
 * registers the defaults and starts a fetch. Later reads go through getStrValue, which runs init
 * first and starts another fetch. Successful fetches are activated asynchronously, so a read
 * returns whatever values are active at that moment. Number getters parse the string and fall back
 * to the default when parsing fails.
 */
package com.bralerix.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfigManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FirebaseRemoteConfigManager mInstance = null;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * Stays empty until init() runs. The getters look up their fallback value here by the same
     * keys passed to setDefaults.
     */
    final Map<String, Object> mDefaultMap = new HashMap<>();

    private final String mKeyBatterySwitch;
    private final String mKeyBatteryMaxShowTimePerDay;
    private final String mKeyBatteryShowIntervalInMinutes;
    private final String mKeyBatteryNoShowStartTime;
    private final String mKeyBatteryNoShowEndTime;

    /**
     * Dots in the package name become underscores, so package "a.b.c" yields key
     * "a_b_c_battery_ad_switch". The end-time key uses the suffix "stop" and not "end".
     */
    private FirebaseRemoteConfigManager(Context context) {
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            packageName = packageName.replaceAll("\\.", "_");
        } else {
            packageName = "";
        }

        mKeyBatterySwitch = packageName + "_battery_ad_switch";
        mKeyBatteryMaxShowTimePerDay = packageName + "_battery_ad_max_show_time_per_day";
        mKeyBatteryShowIntervalInMinutes = packageName + "_battery_ad_show_interval_in_minutes";
        mKeyBatteryNoShowStartTime = packageName + "_battery_ad_no_show_start_time";
        mKeyBatteryNoShowEndTime = packageName + "_battery_ad_no_show_stop_time";
    }


    /**
     * Synchronized so two threads can't build two instances. The context is only used on the first
     * call, and later calls ignore their argument.
     */
    public static synchronized FirebaseRemoteConfigManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FirebaseRemoteConfigManager(context);
        }

        return mInstance;
    }


    /**
     * Runs its body once, because the instance field is set before any other step. If setting the
     * defaults or fetching throws, the exception is logged to Crashlytics and later calls do not
     * retry, since the field is already non-null.
     */
    public void init() {
        // 判断 mFirebaseRemoteConfig 是否为空避免重复初始化
        if (mFirebaseRemoteConfig == null) {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings settings =
                    new FirebaseRemoteConfigSettings.Builder()
                            .setDeveloperModeEnabled(false)
                            .build();

            // The defaults map is filled only here, so the number getters run init() before they
            // read a default.
            if (mFirebaseRemoteConfig != null) {

                // All defaults are strings, so callers parse the numeric ones themselves, e.g. "5"
                // becomes 5 per day.
                mDefaultMap.put(mKeyBatterySwitch, "on");
                mDefaultMap.put(mKeyBatteryMaxShowTimePerDay, "5");
                mDefaultMap.put(mKeyBatteryShowIntervalInMinutes, "30");
                mDefaultMap.put(mKeyBatteryNoShowStartTime, "0:00");
                mDefaultMap.put(mKeyBatteryNoShowEndTime, "6:00");

                try {
                    // set in-app defaults
                    mFirebaseRemoteConfig.setConfigSettings(settings);
                    mFirebaseRemoteConfig.setDefaults(mDefaultMap);

                    // The fetch is asynchronous, so values set remotely are not visible until its
                    // listener activates them.
                    fetchStateFromRemote();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
    }

    /**
     * Calling this is cheap after the first time, because init() returns at once when the config
     * is already set.
     */
    private void initIfNeed() {
        init();
    }

    private void fetchStateFromRemote() {
        if (mFirebaseRemoteConfig != null) {
            // A cache expiration of 3600 seconds lets a fetch within the hour reuse cached values.
            // The fetched values only take effect once activateFetched() runs after a successful
            // fetch, and a failed fetch leaves the active values unchanged.
            mFirebaseRemoteConfig.fetch(3600L).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.activateFetched();
                    }
                }
            });
        }
    }



    /**
     * Trims the stored value, e.g. " 0:00 " becomes "0:00". If trimming throws, the trimmed
     * default is returned instead.
     */
    public String getBatteryNoShowStartTime() {
        String key = mKeyBatteryNoShowStartTime;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            value = value.trim();
        } catch (Exception e) {
            value = defaultValue.trim();
        }
        return value;
    }

    public String getBatteryNoShowEndTime() {
        String key = mKeyBatteryNoShowEndTime;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        try {
            value = value.trim();
        } catch (Exception e) {
            value = defaultValue.trim();
        }
        return value;
    }

    /**
     * Unparsable text falls back to the default. For example, a remote value "abc" throws
     * NumberFormatException, and the default "5" returns 5.
     */
    public int getBatteryMaxShowPerDay() {
        initIfNeed();
        String key = mKeyBatteryMaxShowTimePerDay;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        int result = 0;
        try {
            result =  Integer.valueOf(value);
        } catch (Exception e) {
            result = Integer.valueOf(defaultValue);
        }
        return result;
    }


    /**
     * Same parse-with-fallback as the daily maximum, with default "30" minutes.
     */
    public int getBatteryShowIntervalInMinutes() {
        initIfNeed();
        String key = mKeyBatteryShowIntervalInMinutes;
        String defaultValue = (String) mDefaultMap.get(key);
        String value = getStrValue(key, defaultValue);
        int result = 0;
        try {
            result =  Integer.valueOf(value);
        } catch (Exception e) {
            result = Integer.valueOf(defaultValue);
        }
        return result;
    }

    /**
     * Every read also starts a fetch, subject to the one-hour cache expiration. The passed default
     * is returned only when the config instance is null. Otherwise the active value for the key is
     * returned, falling back to the registered default.
     */
    private String getStrValue(String configKey, String defaultValue) {
        initIfNeed();

        fetchStateFromRemote();
        if (mFirebaseRemoteConfig != null) {
            return mFirebaseRemoteConfig.getString(configKey);
        }
        return defaultValue;
    }
}
