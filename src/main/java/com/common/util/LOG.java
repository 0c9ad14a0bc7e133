/*
 * Logs under the one tag "theme"; e turns any object, null included, into text.
 */
package com.common.util;

import android.util.Log;

public class LOG {

    private static final String TAG = "theme";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
