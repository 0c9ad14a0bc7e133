/* Stand-in for the Koala ad-report service's client: logs each report (no service here). */
package com.zalrara.pluto.controller;

import android.util.Log;

public class KoalaADAgent {

    public static void reportClickEvent(String adUnit, String type) {
        Log.i("KoalaADAgent", "click " + type + " " + adUnit);
    }

    public static void reportImpression(String adUnit, String type) {
        Log.i("KoalaADAgent", "impression " + type + " " + adUnit);
    }
}
