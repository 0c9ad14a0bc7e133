package com.bralerix.plugin.manager;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.nordara.theme.ImeStateManager;
import com.bralerix.plugin.state.DefaultState;
import com.bralerix.plugin.state.NotDefaultState;
import com.bralerix.plugin.state.NotEnabledState;
import com.bralerix.plugin.state.State;

import net.valleto.lockerbase.utils.SharedPreferencesUtils;

/**
 * Works out the keyboard's state now: not enabled, enabled but not the default, or the default.
 */
public class StateManager {

    public static final String PREF_THEME_APPLIED = "pref_theme_applied";

    /**
     * A null context means the app's context.
     */
    public static State getState(Context context) {
        if (context == null) {
            context = App.getContext();
        }
        String keyboardPackage = ImeStateManager.getInstance().getState(context).getPackageName();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean enabled = false;
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            // Matched by package only, so any enabled input method from that package counts.
            if (keyboardPackage.equals(info.getPackageName())) {
                enabled = true;
                break;
            }
        }
        // States are checked in order: not enabled, then not default, then default.
        if (!enabled) {
            return new NotEnabledState();
        }
        // The setting holds the default keyboard as a flattened component name, "package/class".
        String defaultId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // A missing or malformed setting gives no component and counts as not default.
        ComponentName defaultIme = defaultId != null ? ComponentName.unflattenFromString(defaultId) : null;
        if (defaultIme == null || !keyboardPackage.equals(defaultIme.getPackageName())) {
            return new NotDefaultState();
        }
        return new DefaultState(keyboardPackage);
    }

    /**
     * Whether activation has applied the theme (recorded by the default-keyboard state).
     */
    public static boolean isThemeApplied(Context context) {
        // False until the flag has been written.
        return SharedPreferencesUtils.getBoolean(context, PREF_THEME_APPLIED, false);
    }
}
