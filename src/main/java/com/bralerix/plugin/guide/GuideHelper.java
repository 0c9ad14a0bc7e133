/*
 * The shown flag is checked and set before anything is inflated, so show works at most once per
 * install, and the click listener moves the overlay from step 1 to step 2 and then hides it.
 */
package com.bralerix.plugin.guide;

import android.content.Context;
import android.support.v7.widget.ViewStubCompat;
import android.view.View;
import android.widget.FrameLayout;

import net.valleto.lockerbase.utils.SharedPreferencesUtils;

/**
 * Shows the two-step guide overlay on the first launch only: step one, a tap for step two, the
 * next tap removes it.
 */
public class GuideHelper {

    private static final String PREF_GUIDE_SHOWN = "pref_guide_shown";

    private int mStep;

    public void show(ViewStubCompat stub) {
        Context context = stub.getContext();
        if (SharedPreferencesUtils.getBoolean(context, PREF_GUIDE_SHOWN, false)) {
            return;
        }
        // Saved before the overlay is built, so a crash or early exit during the first display
        // still counts as shown.
        SharedPreferencesUtils.setBoolean(context, PREF_GUIDE_SHOWN, true);
        final FrameLayout layout = (FrameLayout) stub.inflate();
        final GuideView guideView = new GuideView(layout);
        mStep = 1;
        guideView.layoutAndAnim(mStep, layout.getContext());
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap moves to step 2 and re-runs the layout and animation; any later
                // tap hides the overlay and stops its animator.
                if (mStep == 1) {
                    mStep = 2;
                    guideView.layoutAndAnim(mStep, layout.getContext());
                } else {
                    layout.setVisibility(View.GONE);
                    guideView.destroyAnimator();
                }
            }
        });
    }
}
