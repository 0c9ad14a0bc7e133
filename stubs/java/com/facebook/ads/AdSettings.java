/* Stand-in for Facebook Audience Network's AdSettings: every device gets test ads here, or no fill while testNoFill is set. */
package com.facebook.ads;

import android.util.Log;

public class AdSettings {

    /** Set only by tests: while true every load fails with AdError 1001 "No Fill". */
    public static boolean testNoFill = false;

    public static void addTestDevice(String deviceIdHash) {
        Log.i("AudienceNetwork", "test device " + deviceIdHash);
    }
}
