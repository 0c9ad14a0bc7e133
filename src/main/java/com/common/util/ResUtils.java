package com.common.util;

import android.content.Context;

public class ResUtils {

    /**
     * The string resource of that name in the app's package, or null when there is none.
     */
    public static String getString(Context context, String name) {
        // Looked up by name at run time; 0 means no such string exists.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
