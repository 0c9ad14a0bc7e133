package com.bralerix.plugin.keeplive;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.bralerix.plugin.cleaner.GuideWindowManager;

import net.valleto.lockerbase.utils.SharedPreferencesUtils;

/**
 * Watches the battery and asks GuideWindowManager for the battery window: type 4 when low, 5 when
 * full while charging, 6 when the power is disconnected.
 */
public class GuardService extends Service {

    /**
     * Battery state type (4 or 5) whose window has been shown; 0 when the battery is in neither
     * state. A state's window is asked for again only after the battery left that state.
     */
    private int mShownType;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The preference defaults to true, so the windows stay on until it is set to false.
            if (!SharedPreferencesUtils.getBoolean(context, "pref_key_battry", true)) {
                return;
            }
            if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                // A disconnect has no state to track, so each one asks for a window; the
                // GuideWindowManager limits still apply.
                GuideWindowManager.getInstance().show(context, 6);
                return;
            }
            int type = getBatteryType(intent);
            // Leaving both states clears mShownType, so the next low or full battery asks again.
            if (type == 0) {
                mShownType = 0;
            } else if (type != mShownType && GuideWindowManager.getInstance().show(context, type)) {
                mShownType = type;
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, GuardService.class));
    }

    /**
     * 4: 20 % or less and not charging; 5: charging and full; else 0.
     */
    private static int getBatteryType(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // E.g. level 45 with scale 50 gives 90; integer division rounds down.
        int percent = level * 100 / scale;
        boolean full = status == BatteryManager.BATTERY_STATUS_FULL;
        // Full with power plugged counts as charging, since a full battery can report FULL instead
        // of CHARGING.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || (full && plugged != 0);
        if (!charging && percent <= 20) {
            return 4;
        }
        if (charging && (full || percent >= 100)) {
            return 5;
        }
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
        // right away.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(mReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, which registers the receiver
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
