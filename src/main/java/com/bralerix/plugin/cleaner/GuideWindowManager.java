package com.bralerix.plugin.cleaner;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bralerix.plugin.utils.FirebaseRemoteConfigManager;

import java.util.Calendar;

import net.valleto.lockerbase.utils.SharedPreferencesUtils;

/**
 * Shows one GuideWindow at a time as an overlay window, within the Remote Config limits: a maximum
 * per day, a minimum interval and a daily no-show time window.
 */
public class GuideWindowManager {

    /**
     * Today's count is stored with the day key it belongs to, so a new day resets it without a
     * timer.
     */
    private static final String PREF_LAST_SHOW_TIME = "pref_battery_window_last_show_time";
    private static final String PREF_SHOW_DAY = "pref_battery_window_show_day";
    private static final String PREF_SHOW_COUNT = "pref_battery_window_show_count";

    private static GuideWindowManager mInstance;

    /**
     * Non-null while a window is attached; show refuses another until destroyView.
     */
    private GuideWindow mGuideWindow;

    public static synchronized GuideWindowManager getInstance() {
        if (mInstance == null) {
            mInstance = new GuideWindowManager();
        }
        return mInstance;
    }

    /**
     * Adds a GuideWindow of the given type as an overlay unless a rule forbids it; returns whether
     * it was shown.
     */
    public boolean show(Context context, int type) {
        if (mGuideWindow != null || isOptimizePageShowing(context) || reachedMaxPerDay(context)
                || insideInterval(context) || insideNoShowTime(context)) {
            return false;
        }
        GuideWindow window = new GuideWindow(context, type);
        // Not focusable and not touch-modal, so keys and touches outside the window still reach
        // what lies below it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        try {
            getWindowManager(context).addView(window, params);
        } catch (WindowManager.BadTokenException e) {
            // Thrown when the user has not allowed this app to draw over other apps.
            e.printStackTrace();
            return false;
        }
        mGuideWindow = window;
        return true;
    }

    public void destroyView(Context context) {
        if (mGuideWindow != null) {
            getWindowManager(context).removeView(mGuideWindow);
            mGuideWindow = null;
        }
    }

    /**
     * Records now as the last show and adds one to today's count (a new day starts from zero).
     */
    public void logBatteryShowTime(Context context) {
        long now = System.currentTimeMillis();
        // The count is read before PREF_SHOW_DAY is overwritten, so the first show of a new day
        // stores 1.
        SharedPreferencesUtils.setInt(context, PREF_SHOW_COUNT, getTodayCount(context, now) + 1);
        SharedPreferencesUtils.setInt(context, PREF_SHOW_DAY, dayOf(now));
        SharedPreferencesUtils.setLong(context, PREF_LAST_SHOW_TIME, now);
    }

    private WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private boolean isOptimizePageShowing(Context context) {
        // No window is shown while this flag is true.
        return SharedPreferencesUtils.getBoolean(context, "pref_battery_activtity_show", false);
    }

    private boolean reachedMaxPerDay(Context context) {
        return getTodayCount(context, System.currentTimeMillis())
                >= FirebaseRemoteConfigManager.getInstance(context).getBatteryMaxShowPerDay();
    }

    private boolean insideInterval(Context context) {
        long last = SharedPreferencesUtils.getLong(context, PREF_LAST_SHOW_TIME, 0);
        // Remote Config gives minutes, e.g. 30 becomes 1,800,000 ms. With no recorded show, last
        // is 0 and the first show passes.
        long interval = FirebaseRemoteConfigManager.getInstance(context).getBatteryShowIntervalInMinutes() * 60 * 1000L;
        return System.currentTimeMillis() - last < interval;
    }

    /**
     * The window runs from its start time up to its end time; a start later than the end wraps
     * past midnight (e.g. 22:00 to 6:00).
     */
    private boolean insideNoShowTime(Context context) {
        FirebaseRemoteConfigManager config = FirebaseRemoteConfigManager.getInstance(context);
        int start = minuteOfDay(config.getBatteryNoShowStartTime());
        int end = minuteOfDay(config.getBatteryNoShowEndTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // E.g. 9:00 to 17:00 gives start 540 and end 1020; 12:00 (720) is inside. Equal start and
        // end means no no-show time.
        if (start <= end) {
            return now >= start && now < end;
        }
        // E.g. 22:00 to 6:00 gives start 1320 and end 360; 23:30 (1410) and 5:00 (300) are both
        // inside.
        return now >= start || now < end;
    }

    private int getTodayCount(Context context, long now) {
        // -1 never equals a real day key, so with no record the count is 0.
        if (SharedPreferencesUtils.getInt(context, PREF_SHOW_DAY, -1) != dayOf(now)) {
            return 0;
        }
        return SharedPreferencesUtils.getInt(context, PREF_SHOW_COUNT, 0);
    }

    private int dayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The day of year is at most 366, so year * 1000 keeps the keys unique and in order.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "H:mm" to minutes since midnight.
     */
    private int minuteOfDay(String time) {
        String[] parts = time.split(":");
        // E.g. "22:30" gives 22 * 60 + 30 = 1350. A string without a colon or with a non-number
        // part throws.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
