package com.bralerix.plugin.view.swipecard;

import android.content.Context;
import android.util.TypedValue;

/**
 * Shape of the card stack: how many cards show, how much smaller and how much lower each card
 * below the top one is.
 */
public class CardConfig {
    /**
     * These stay zero until initConfig runs, so it must run before the stack is laid out.
     */
    public static int MAX_SHOW_COUNT;
    public static float SCALE_GAP;
    public static int TRANS_Y_GAP;

    public static void initConfig(Context context, int count) {
        // At most 4. With fewer items all of them show; 0 items gives 0.
        MAX_SHOW_COUNT = Math.min(4, count);
        // Scales by level: 0.95, 0.90, 0.85 for the three cards below the top one.
        SCALE_GAP = 0.05f;
        // 15 dp in pixels, for example 45 px at density 3.
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
    }
}
