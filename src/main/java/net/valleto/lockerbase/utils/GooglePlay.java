package net.valleto.lockerbase.utils;

import android.content.Context;
import android.content.Intent;

import com.common.util.PackageUtil;

public class GooglePlay {

    /**
     * Opens the installed app through its launcher intent.
     */
    public static void startApp(Context context, String packageName) {
        // Null when the app is not installed or has no launcher activity; then nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Store page of the package with the source as the install referrer.
     */
    public static String getPromotionUrl(String packageName, String source) {
        // The same URL that PackageUtil.gotoGooglePlay builds. source is not URL-encoded.
        return "https://play.google.com/store/apps/details?id=" + packageName
                + "&referrer=utm_source%3D" + source;
    }

    public static void startGooglePlayOrByBrowser(Context context, String url) {
        PackageUtil.gotoGP(context, url);
    }
}
