/*
 * Shows a switch whose state is stored under both "pref_key_battry" and "pref_key_battry_lock".
 * Each change broadcasts an activate or deactivate intent carrying this app's package name and
 * records a "battery_window" event with Tracker.
 */
package net.valleto.prmotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import net.valleto.event.Tracker;
import net.valleto.lockerbase.R;
import net.valleto.lockerbase.utils.SharedPreferencesUtils;

@BaseActivity.PageName("settings")
public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.btn_battry);
        // The listener is attached before setChecked, so if the stored value (true when none is
        // saved) differs from the switch's initial state, onCheckedChanged runs here and rewrites
        // both preferences, sends the matching broadcast and logs an event.
        switchCompat.setOnCheckedChangeListener(this);
        switchCompat.setChecked(SharedPreferencesUtils.getBoolean(this,
                "pref_key_battry", true));

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both keys always receive the same value.
        SharedPreferencesUtils.setBoolean(this, "pref_key_battry", isChecked);
        SharedPreferencesUtils.setBoolean(this, "pref_key_battry_lock", isChecked);

        if (isChecked) {
            sendThemePackageActivateBroadcast(getApplicationContext());
        } else {
            sendThemePackageDeactivateBroadcast(getApplicationContext());
        }

        // After switching on, the label is "battery_switch-true".
        Tracker.onEvent(this, "battery_window",
                "battery_switch-" + String.valueOf(isChecked));
    }



    /**
     * The receiver learns the sender from the "extra_name" extra; the deactivate variant below
     * sends the same extra under a different action.
     */
    public static void sendThemePackageActivateBroadcast(Context context) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("intent.action.kika.theme.activate");
        broadcastIntent.putExtra("extra_name", context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }


    public static void sendThemePackageDeactivateBroadcast(Context context) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("intent.action.kika.theme.deactivate");
        broadcastIntent.putExtra("extra_name", context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }
}
