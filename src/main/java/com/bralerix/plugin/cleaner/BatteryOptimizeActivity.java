/*
 * Shows a spinning optimization screen that counts a randomly chosen battery-life figure up to its
 * target while an ad loads, then shows the ad or gives up and closes. onCreate starts the
 * rotation, an 8-second fallback finish and the counter, which TimeUpdateHandler advances through
 * messages posted 1 ms apart. onPostCreate loads either a native ad or an interstitial, chosen by
 * two string resources. Each load callback checks whether a counter message is still pending: if
 * so it stores the outcome on the handler, which acts on it when the count ends; otherwise it acts
 * at once.
 */
package com.bralerix.plugin.cleaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ResUtils;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.bralerix.plugin.activity.BaseActivity;
import com.bralerix.plugin.ad.AdController;
import com.bralerix.plugin.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.ad.SimpleAdListener;

import java.lang.ref.WeakReference;
import java.util.Random;

import net.valleto.lockerbase.utils.SharedPreferencesUtils;

public class BatteryOptimizeActivity extends BaseActivity {

    private String mSource;

    private TimeUpdateHandler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_optimize);
        // The source tag is passed to the interstitial loader: an extra of "type_cooler" gives
        // "battery_window_ins_type_cooler", and a missing or empty extra leaves plain
        // "battery_window_ins".
        mSource = getIntent().getStringExtra("extra_source_from");
        if (TextUtils.isEmpty(mSource)) {
            mSource = "battery_window_ins";
        } else {
            mSource = "battery_window_ins" + "_" + mSource;
        }
        // This flag stays true from here until onDestroy clears it, so other code reading the
        // preference can see that this screen is up.
        SharedPreferencesUtils.setBoolean(this, "pref_battery_activtity_show", true);
        startAnim();
        postDelay(delayFinishRunnable, 8 * 1000); // close this activity after 8 seconds at the latest
        TextView view = findViewById(R.id.extend_battery_life_time);
        Random rand = new Random(System.currentTimeMillis());
        // hour is 1 or 2 (0 is bumped to 1) and min is 1 to 4 (0 is bumped to 1), so the total
        // lies between 70 and 160 minutes; for example, hour 2 and min 3 give 120 + 30 = 150
        // minutes.
        int min = rand.nextInt(5);
        int hour = rand.nextInt(3);
        if (hour == 0) {
            hour += 1;
        }
        min = min == 0 ? min + 1 : min;
        int baseMin = min * 10;
        mHandler = new TimeUpdateHandler(this);
        int minTotal = hour * 60 + baseMin;
        TimerUpdateData data = new TimerUpdateData();
        // For 150 minutes the target is 9,000,000 ms and the step 90,000 ms; the largest case, 160
        // minutes, is 9,600,000 ms, well inside int range.
        data.mFinalTimeInMs = minTotal * 60 * 1000;
        data.mStepSize = data.mFinalTimeInMs / 100;
        data.mCurTimeInMs = data.mStepSize;
        // The first tick is sent with no delay and carries one step, so the display starts at 1%
        // of the target.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_TIME, data));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Show and hide are reported on each resume and pause, so listeners track visibility
        // rather than the activity's lifetime.
        BatteryOptimizeManager.getInstance().notifyOptimizeActivityShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        BatteryOptimizeManager.getInstance().notifyOptimizeActivityHide();
    }


    /**
     * When either native flag is "yes", the dialog ad wins over the full-screen ad, is shown
     * through the application context, and the activity finishes. On the interstitial path the
     * activity finishes only when the show call returns true; otherwise it stays open until the
     * 8-second fallback runs. The isFinishing checks stop an ad from appearing once the screen is
     * already closing.
     */
    private void doShowAd(String unit_id) {
        boolean useDialogAd = "yes".equals(ResUtils.getString(this, "showNativeDialogBatteryAd"));
        boolean useFullAd = "yes".equals(ResUtils.getString(this, "showNativeFullScreenBatteryAd"));
        if (useDialogAd || useFullAd) {
            if (!isFinishing()) {
                if (useDialogAd) {
                    AdmobNativeAdLoader.showBatteryDialogAd(getApplicationContext());
                } else if (useFullAd) {
                    AdmobNativeAdLoader.showBatteryBrandAd(getApplicationContext());
                }
                finish();
            }
        } else {
            if (!isFinishing()) {
                if (AdController.getInstance().showAdmobInterstitialAd(unit_id)) {
                    finish();
                }
            }
        }
    }

    private void doAdFail() {
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final String unit_id = ResUtils.getString(this, "admob_ins_unit_id_battery_window");
        // With no ad unit configured there is nothing to wait for, so the screen closes before any
        // ad load starts.
        if (TextUtils.isEmpty(unit_id)) {
            finish();
        } else {
            boolean useDialogAd = "yes".equals(ResUtils.getString(this, "showNativeDialogBatteryAd"));
            boolean useFullAd = "yes".equals(ResUtils.getString(this, "showNativeFullScreenBatteryAd"));
            if (useDialogAd || useFullAd) {
                AdmobNativeAdLoader.getInstance().loadAd(this, unit_id, new SimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        // A pending tick means the count is still running, so the result is parked
                        // on the handler and acted on after the last tick; with no pending tick
                        // the count is over and the ad is shown at once.
                        if (mHandler != null && mHandler.hasMessages(MSG_UPDATE_TIME)) {
                            mHandler.onAdReady(unit_id);
                        } else {
                            doShowAd(unit_id);
                        }
                    }

                    @Override
                    public void onAdLoadFailed() {
                        // Failure follows the same rule as success: deferred while counting,
                        // otherwise the activity finishes now.
                        if (mHandler != null && mHandler.hasMessages(MSG_UPDATE_TIME)) {
                            mHandler.onAdFail();
                        } else {
                            doAdFail();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdStartLoad(boolean isPreLoad) {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
            } else {
                AdController.getInstance().getLoadAdmobInterstitialAd(BatteryOptimizeActivity.this, mSource, unit_id, false, new AdController.AdLoadCallBack() {
                    @Override
                    public void AdStart() {
                    }

                    @Override
                    public void AdLoaded(Object ad) {
                        // The interstitial callbacks mirror the native ones, so both ad paths end
                        // the screen the same way.
                        if (mHandler != null && mHandler.hasMessages(MSG_UPDATE_TIME)) {
                            mHandler.onAdReady(unit_id);
                        } else {
                            doShowAd(unit_id);
                        }
                    }

                    @Override
                    public void AdFailed(String msg) {
                        if (mHandler != null && mHandler.hasMessages(MSG_UPDATE_TIME)) {
                            mHandler.onAdFail();
                        } else {
                            doAdFail();
                        }
                    }

                    @Override
                    public void AdClosed() {
                    }
                });
            }
        }
    }

    private void startAnim() {
        final ImageView bgImageView = findViewById(R.id.battery_optimize_bg);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_sweeper);
        bgImageView.setAnimation(rotate);
        bgImageView.startAnimation(rotate);

    }


    protected Runnable delayFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the handler from touching this activity after destruction,
        // and removing the fallback runnable stops a second finish.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_TIME);
        }
        removeCallbacks(delayFinishRunnable);
        SharedPreferencesUtils.setBoolean(this, "pref_battery_activtity_show", false);
    }

    /**
     * The handler holds the activity weakly, so queued ticks do not keep a destroyed activity in
     * memory; a cleared reference or a missing text view drops every pending tick.
     */
    public static class TimeUpdateHandler extends Handler {
        private final WeakReference<BatteryOptimizeActivity> mActivity;

        public TimeUpdateHandler(BatteryOptimizeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        /**
         * The two flags are set exclusively by onAdReady and onAdFail. If both are still false
         * when the count ends, nothing happens here; the later callback sees no pending tick and
         * acts directly, or the 8-second finish closes the screen.
         */
        private boolean mIsAdReady = false;
        private boolean mIsAdFail = false;
        private String mAdID = null;
        void onAdReady(String unit) {
            mIsAdReady = true;
            mIsAdFail = false;
            mAdID = unit;
        }
        void onAdFail() {
            mIsAdReady = false;
            mIsAdFail = true;
        }
        @Override
        public void handleMessage(Message msg) {
            BatteryOptimizeActivity activity = mActivity.get();
            if (activity == null) {
                removeMessages(MSG_UPDATE_TIME);
                return;
            }
            TextView view = activity.findViewById(R.id.extend_battery_life_time);
            if (view == null) {
                removeMessages(MSG_UPDATE_TIME);
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    TimerUpdateData data = (TimerUpdateData) msg.obj;
                    // With a 90,000 ms step and a 9,000,000 ms target, the tick carrying 9,000,000
                    // is the 100th and stops the count; the value is clamped to the target in case
                    // a step overshoots.
                    final boolean keepUpdating = data.mCurTimeInMs < data.mFinalTimeInMs;
                    final int curTimeInMs = (keepUpdating ? data.mCurTimeInMs : data.mFinalTimeInMs);
                    // 9,000,000 ms is 150 minutes, shown as "2h 30m"; at most 160 minutes are ever
                    // counted, so the modulo 12 on hours never wraps.
                    final int time_in_min = curTimeInMs / 1000 / 60;
                    int time_min = time_in_min % 60;
                    int time_hour = time_in_min / 60 % 12;
                    view.setText(time_hour + "h " + time_min + "m");
                    if (keepUpdating) {
                        TimerUpdateData dataNext = new TimerUpdateData();
                        dataNext.mFinalTimeInMs = data.mFinalTimeInMs;
                        dataNext.mCurTimeInMs = curTimeInMs + data.mStepSize;
                        dataNext.mStepSize = data.mStepSize;
                        // A 1 ms delay makes the 100 ticks run about as fast as the main looper
                        // allows, so the count looks like a quick roll.
                        sendMessageDelayed(obtainMessage(MSG_UPDATE_TIME, dataNext), 1);
                    } else {
                        // Once the count ends, any stray tick is cleared, and the stored ad
                        // outcome is consumed here.
                        removeMessages(MSG_UPDATE_TIME);
                        if (mIsAdReady && !TextUtils.isEmpty(mAdID)) {
                            activity.doShowAd(mAdID);
                        } else if (mIsAdFail) {
                            activity.doAdFail();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * This is the only message code that TimeUpdateHandler acts on; the ad callbacks also check
     * for it to tell whether the count is still running.
     */
    private static final int MSG_UPDATE_TIME = 1;
    /**
     * Each tick builds a new instance instead of changing the one it received, so the data carried
     * by a queued message never changes.
     */
    private static class TimerUpdateData {
        int mFinalTimeInMs;
        int mCurTimeInMs;
        int mStepSize;
    }
}
