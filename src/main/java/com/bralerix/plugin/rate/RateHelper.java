/*
 * Shows a two-button rate dialog on the given activity. The positive button sends the user to this
 * app's store listing through PackageUtil with the source "rate". The negative button closes the
 * dialog, and an optional dismiss listener learns when it closes.
 */
package com.bralerix.plugin.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.common.util.PackageUtil;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

/**
 * Asks the user to rate this app; Rate opens its store page, Later dismisses.
 */
public class RateHelper {

    public RateHelper(Activity activity) {
        // Nothing is kept: show() gets the activity the dialog belongs to.
    }

    public void show(final Activity activity, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity's own package name makes the listing this app's; the
                        // activity parameter is final so this handler can reach it.
                        PackageUtil.gotoGooglePlay(activity, activity.getPackageName(), "rate");
                    }
                })
                .setNegativeButton(R.string.rate_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }
}
