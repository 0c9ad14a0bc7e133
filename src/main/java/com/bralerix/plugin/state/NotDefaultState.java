package com.bralerix.plugin.state;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * The keyboard is enabled but not the default: activation shows the input-method picker.
 */
public class NotDefaultState extends State {

    @Override
    public int action(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing here learns which keyboard the user picks.
        imm.showInputMethodPicker();
        // 142: the user was sent to a system screen.
        return 142;
    }
}
