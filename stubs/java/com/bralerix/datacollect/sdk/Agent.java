/* Stand-in for the data-collection service's client: logs each record (no service here). */
package com.bralerix.datacollect.sdk;

import android.os.Bundle;
import android.util.Log;

public class Agent {

    public static void onUse(Bundle bundle) {
        Log.i("Agent", "onUse " + bundle);
    }

    public static void doUse(Bundle bundle) {
        Log.i("Agent", "doUse " + bundle);
    }

    public static void onEvent(String category, String action, String label, Bundle bundle) {
        Log.i("Agent", "onEvent " + category + " " + action + " " + label + " " + bundle);
    }
}
