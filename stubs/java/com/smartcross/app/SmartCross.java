/*
 * Stand-in for the SmartCross SDK's cross-promotion popup: a plain dialog over the activity listing
 * the list's apps by name; a tap on one opens its store page and closes the dialog.
 */
package com.smartcross.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.PackageUtil;
import com.smartcross.app.model.PushMsgContentSmartCrossList;

public class SmartCross {

    public static void show(final Activity activity, PushMsgContentSmartCrossList crossList, View anchor) {
        if (crossList == null || crossList.list == null || crossList.list.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(pad, pad, pad, pad);
        if (crossList.title != null) {
            TextView title = new TextView(activity);
            title.setText(crossList.title);
            title.setTextColor(Color.BLACK);
            title.setTextSize(18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, pad / 2);
            content.addView(title);
        }
        for (final PushMsgContentSmartCrossList.Entry entry : crossList.list) {
            TextView row = new TextView(activity);
            row.setText(entry.name);
            row.setTextColor(Color.DKGRAY);
            row.setTextSize(16);
            row.setPadding(0, pad / 2, 0, pad / 2);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageUtil.gotoGooglePlay(activity, entry.pkgName, "smartcross");
                    dialog.dismiss();
                }
            });
            content.addView(row);
        }
        dialog.setContentView(content);
        dialog.show();
    }
}
