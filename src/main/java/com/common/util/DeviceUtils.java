/*
 * Returns the language code of the resources' first configured locale.
 */
package com.common.util;

import android.content.Context;

public class DeviceUtils {

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
