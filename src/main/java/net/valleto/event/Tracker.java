/*
 * Sends analytics events, either straight to the Agent or, for counted events, into the
 * ReportEvent queue. Each send method first builds a fresh Bundle holding the caller's extras,
 * then stamps the package name and a fixed theme version on it. It then logs the category, plus
 * the action or label where one is given.
 */
package net.valleto.event;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.datacollect.sdk.Agent;
import com.common.track.event.ReportEvent;

/**
 * <pre>
 * Description: 事件统计
 * ---------------------------------
 */

public class Tracker {

    /**
     * Uses a fixed "item" label; the two-argument variant below also fixes the action to "event".
     */
    public static void onEvent(Context context, String eventCategory, String eventAction) {
        Bundle args = new Bundle();
        addCommonExtra(args, context);

        Agent.onEvent(eventCategory, eventAction, "item", args);
        Log.e("tracker", eventCategory + "/" + eventAction);
    }

    public static void onEvent(Context context, String eventCategory) {
        Bundle args = new Bundle();
        addCommonExtra(args, context);

        Agent.onEvent(eventCategory, "event", "item", args);
        Log.e("tracker", eventCategory);
    }

    public static void onEvent(Context context, String eventCategory, String eventAction, Bundle extra) {
        // Copying leaves the caller's extra Bundle unchanged when the common keys are added.
        Bundle args = new Bundle(extra);
        addCommonExtra(args, context);

        Agent.onEvent(eventCategory, eventAction, "item", args);
        Log.e("tracker", eventCategory + "/" + eventAction);
    }

    /**
     * Counted events are queued and sent together by ReportEvent.sendAll.
     */
    public static void onCountEvent(Context context, String eventCategory, Bundle extra) {
        Bundle args = new Bundle(extra);
        addCommonExtra(args, context);

        // Unlike the other send methods, this one does not call Agent directly.
        ReportEvent.add(eventCategory, args);
        Log.e("tracker", eventCategory);
    }

    public static void onEventRealTime(Context context, String eventCategory, String eventAction, String label, Bundle extra) {
        // A null extra is handled here by starting from an empty Bundle.
        Bundle args = extra == null ? new Bundle() : new Bundle(extra);
        addCommonExtra(args, context);

        Agent.onEvent(eventCategory, eventAction, label, args);
        Log.e("tracker", eventCategory + "/" + eventAction + "/" + label);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * 添加需要上报的公共参数：包名、锁屏主题版本
     *
     * @param bundle  参数
     * @param context 参数
     */
    private static void addCommonExtra(Bundle bundle, Context context) {
        // The common keys are written after the caller's extras are copied in, so a caller key
        // named "pkgName" or "themeVersion" is overwritten.
        if (null != bundle) {
            bundle.putString("pkgName", context.getPackageName());
            bundle.putString("themeVersion", "3");
        }
    }
}
