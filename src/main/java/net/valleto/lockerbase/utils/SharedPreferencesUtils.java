/*
 * Typed getters and setters over one private SharedPreferences file, "locker_prefs", which every
 * call fetches by name. Each setter writes a single key with apply, and each getter returns its
 * default when the key is absent.
 */
package net.valleto.lockerbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the locker and battery features, all kept in one preferences file.
 */
public class SharedPreferencesUtils {

    private static final String PREFS_NAME = "locker_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }
}
