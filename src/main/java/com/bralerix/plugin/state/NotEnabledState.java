package com.bralerix.plugin.state;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * The keyboard is not enabled: activation opens the system's input-method settings.
 */
public class NotEnabledState extends State {

    @Override
    public int action(Activity activity) {
        // Started without a result, so nothing reports back what the user changed.
        activity.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        return 142;
    }
}
