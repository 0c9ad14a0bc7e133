/*
 * Detects MIUI by calling the hidden android.os.SystemProperties.get through reflection; any
 * exception on that path, such as a missing class or method, gives false.
 */
package net.valleto.lockerbase.utils;

import android.content.Context;
import android.text.TextUtils;

public class DeviceUtil {

    /**
     * MIUI sets the system property ro.miui.ui.version.name; other systems leave it empty.
     */
    public static boolean isMiui(Context context) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            String version = (String) systemProperties.getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(version);
        } catch (Exception e) {
            return false;
        }
    }
}
