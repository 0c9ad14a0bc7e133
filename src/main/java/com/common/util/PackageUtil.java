/*
 * Package checks and store navigation. isPackageInstalled probes the package manager,
 * gotoGooglePlay builds a store details URL, and gotoGP opens a URL in the store app when present.
 */
package com.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtil {

    private static final String GP_PACKAGE = "com.android.vending";

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Store page of the package, with the source as the install referrer.
     */
    public static void gotoGooglePlay(Context context, String packageName, String source) {
        // %3D is the encoded '=', so the source "rate" yields the referrer value utm_source=rate.
        gotoGP(context, "https://play.google.com/store/apps/details?id=" + packageName
                + "&referrer=utm_source%3D" + source);
    }

    /**
     * Opens the url in the store app when it is installed, else in the browser.
     */
    public static void gotoGP(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context start the view.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isPackageInstalled(context, GP_PACKAGE)) {
            intent.setPackage(GP_PACKAGE);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If the pinned store app cannot handle the URL, clearing the package lets any
            // handler, such as a browser, take it; a second ActivityNotFoundException reaches the
            // caller.
            intent.setPackage(null);
            context.startActivity(intent);
        }
    }
}
