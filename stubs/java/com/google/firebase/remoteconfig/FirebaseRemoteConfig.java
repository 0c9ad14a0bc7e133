/* Stand-in for Firebase Remote Config: no config service here, so every fetch fails and values are the in-app defaults. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig sInstance;

    private final Map<String, Object> mDefaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * Settings are ignored here, while Firebase applies them to later fetches.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaults(Map<String, Object> defaults) {
        mDefaults.clear();
        mDefaults.putAll(defaults);
    }

    /** Completes unsuccessfully: there is no config service to fetch from. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<>(false);
    }

    /** No fetch ever succeeds, so there are no fetched values to activate. */
    public boolean activateFetched() {
        return false;
    }

    /** With no activated values, the in-app default, else "". */
    public String getString(String key) {
        Object value = mDefaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
