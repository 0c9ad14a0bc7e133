/*
 * An overlay view built from layout_guide_window for one of seven numeric types, 0 to 6. The type
 * sets a tracking name, and for battery types 4 to 6 it also sets the artwork and message, starts
 * the flashing Optimize button, and prepares an intent to BatteryOptimizeActivity carrying that
 * name as its source. Taps on close, settings and the button dismiss the window through
 * GuideWindowManager, run the matching action, and log a "battery_window" event. A tap on the
 * optional root container dismisses the window without an event.
 */
package com.bralerix.plugin.cleaner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.valleto.event.Tracker;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.zalrara.memory.AllocateMem;

import java.util.Random;

import net.valleto.prmotion.SettingsActivity;

public class GuideWindow extends FrameLayout {

    private Context context;
    private LayoutInflater layoutInflater;
    private int type;

    private TextView titleTV;
    private ImageView contentIV;
    private TextView contentTV;
    private FlashButton tryBtn;

    private Intent intent;

    private Random random = new Random();

    private String typeName;

    public GuideWindow(Context context, int type) {
        super(context);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.type = type;
        // This order is required: views must be inflated before they are looked up, and initViews
        // needs the looked-up views because initBattery writes to them.
        inflate();
        findViews();
        initViews();
        initListeners();
    }

    private void inflate() {
        layoutInflater.inflate(R.layout.layout_guide_window, this);
    }

    private void findViews() {
        titleTV = (TextView) findViewById(R.id.titleTV);
        contentIV = (ImageView) findViewById(R.id.contentIV);
        contentTV = (TextView) findViewById(R.id.contentTV);
        tryBtn = (FlashButton) findViewById(R.id.tryBtn);
    }

    public String getTypeName() {
        // Falls back to "UNKNOW" whenever no name has been set, so event tracking always gets a
        // value.
        if (TextUtils.isEmpty(typeName)) {
            typeName = "UNKNOW";
        }
        return typeName;
    }


    private void initViews() {
        // Types 0 to 3 set only a tracking name. Types 4 to 6 also build the battery content, and
        // any other value is named "UNKNOW".
        switch (type) {
            case 0:
                typeName = "type_cooler";
                break;

            case 1:
                typeName = "type_booster";
                break;

            case 2:
                typeName = "type_cleaner";
                break;

            case 3:
                typeName = "type_install";
                break;

            case 4:
                typeName = "type_battert_low";
                initBattery();
                break;

            case 5:
                typeName = "type_battert_full";
                initBattery();
                break;

            case 6:
                typeName = "type_usb_disconnected";
                initBattery();
                break;
            default:
                typeName = "UNKNOW";
                break;
        }
    }

    private void initListeners() {
        View.OnClickListener listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Each action first dismisses the window through GuideWindowManager, then runs
                    // its own step, and logs the event last.
                    case R.id.closeIV:
                        GuideWindowManager.getInstance().destroyView(context);
                        Tracker.onEventRealTime(context, "battery_window", getTypeName(), "close", null);
                        break;

                    case R.id.settingIV:
                        GuideWindowManager.getInstance().destroyView(context);
                        gotoSetting();
                        Tracker.onEventRealTime(context, "battery_window", getTypeName(), "setting", null);
                        break;

                    case R.id.tryBtn:
                        // The show time is logged before the view is destroyed. For types 0 to 3
                        // no intent is built, so gotoResult returns without launching anything,
                        // but the tap still dismisses the window and logs the event.
                        GuideWindowManager.getInstance().logBatteryShowTime(context);
                        GuideWindowManager.getInstance().destroyView(context);
                        gotoResult();
                        AllocateMem.getInstance().pressurizedMem(context);
                        Tracker.onEventRealTime(context, "battery_window",  getTypeName(), "optimize", null);
                        break;

                    default:
                        break;
                }
            }
        };
        // One listener serves all three views and tells them apart by view id.
        findViewById(R.id.settingIV).setOnClickListener(listener);
        findViewById(R.id.closeIV).setOnClickListener(listener);
        findViewById(R.id.tryBtn).setOnClickListener(listener);
        View container = findViewById(R.id.root_container);
        // The root container is optional in the layout, so the dismiss-on-tap behaviour exists
        // only when the layout contains it.
        if (container != null) {
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuideWindowManager.getInstance().destroyView(view.getContext());
                }
            });
        }

    }

    private void initBattery() {
        View topView = findViewById(R.id.topContainer);
        // Types 5 and 6 share the full-battery background and differ only in their message text.
        if (type == 5) {
            topView.setBackgroundResource(R.drawable.battery_full);
            contentTV.setText(context.getString(R.string.battery_full));
        } else  if (type == 4) {
            topView.setBackgroundResource(R.drawable.battery_low);
            contentTV.setText(context.getString(R.string.battery_low));
        } else if (type == 6) {
            topView.setBackgroundResource(R.drawable.battery_full);
            contentTV.setText(context.getString(R.string.power_disconnected));
        }
        titleTV.setText(R.string.app_name);
        contentIV.setVisibility(View.GONE);

        tryBtn.setText(R.string.optimize);
        // The repeat count is set before startAnimation because the button reads it only when the
        // sweep starts.
        tryBtn.setRepeatCount(ValueAnimator.INFINITE);
        tryBtn.startAnimation();
        // go to battery optimize activity
        intent = new Intent(context, BatteryOptimizeActivity.class);
        // The activity appends this name to its source tag, so type 4 produces
        // "battery_window_ins_type_battert_low".
        intent.putExtra("extra_source_from", getTypeName());
    }

    private void gotoResult() {
        if (context == null || intent == null) return;
        try {
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // itself an activity. CLEAR_TOP brings back an existing instance of the activity
            // instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void gotoSetting() {
        // Unlike gotoResult, this path builds a new intent every time, so it works for every
        // window type.
        if (context == null) return;
        Intent intent = new Intent(context, SettingsActivity.class);
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
