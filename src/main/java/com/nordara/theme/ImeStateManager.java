package com.nordara.theme;

import android.content.Context;

import com.common.util.PackageUtil;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

/**
 * Tells which keyboard app this theme is for and whether that app is installed.
 */
public class ImeStateManager {

    private static ImeStateManager mInstance;

    /**
     * Not synchronized. The instance holds no fields, so a second one would behave the same.
     */
    public static ImeStateManager getInstance() {
        if (mInstance == null) {
            mInstance = new ImeStateManager();
        }
        return mInstance;
    }

    /**
     * Read fresh on every call, so an install or removal shows at once.
     */
    public ImeState getState(Context context) {
        // Read from a string resource, so each theme build names its keyboard package there.
        String packageName = context.getString(R.string.ime_package_name);
        // The inverse of the installed check: installed gives 0, missing gives 1.
        int status = PackageUtil.isPackageInstalled(context, packageName) ? 0 : 1;
        return new ImeState(packageName, status);
    }

    public static class ImeState {
        private final String mPackageName;
        private final int mStatus;

        ImeState(String packageName, int status) {
            mPackageName = packageName;
            mStatus = status;
        }

        public String getPackageName() {
            return mPackageName;
        }

        /**
         * 1 while the keyboard app is not installed, else 0.
         */
        public int getStatus() {
            return mStatus;
        }
    }
}
