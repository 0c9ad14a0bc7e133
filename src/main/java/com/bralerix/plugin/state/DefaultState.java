/*
 * Activation from this state calls SettingsActivity.sendThemePackageActivateBroadcast and sets the
 * PREF_THEME_APPLIED preference to true. Only then does it launch mKeyboardPackage, if that
 * package has a launcher entry.
 */
package com.bralerix.plugin.state;

import android.app.Activity;
import android.content.Intent;

import com.bralerix.plugin.manager.StateManager;

import net.valleto.lockerbase.utils.SharedPreferencesUtils;
import net.valleto.prmotion.SettingsActivity;

/**
 * The keyboard is the default: activation applies the theme and opens the keyboard app for a
 * result (request 1).
 */
public class DefaultState extends State {

    private final String mKeyboardPackage;

    public DefaultState(String keyboardPackage) {
        mKeyboardPackage = keyboardPackage;
    }

    @Override
    public int action(Activity activity) {
        SettingsActivity.sendThemePackageActivateBroadcast(activity);
        SharedPreferencesUtils.setBoolean(activity, StateManager.PREF_THEME_APPLIED, true);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(mKeyboardPackage);
        // The launch intent is null when the package is missing or has no launcher activity; the
        // preference is already set either way.
        if (intent != null) {
            activity.startActivityForResult(intent, 1);
        }
        return 144;
    }
}
