/*
 * Covers the splash screen's routing and ThemeActivity's activation flow, which depends on whether
 * the keyboard input method is enabled and whether it is the default. setUp installs the keyboard
 * package with a MAIN/LAUNCHER activity and zeroes the picker counter. start() sets the enabled
 * input method list and the secure default-input-method setting, so both are in place before the
 * screen is created. Tests then follow starts, dialogs, broadcasts, scheduled jobs and
 * notifications to see what each state leads to.
 */
package com.bralerix.plugin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.bralerix.plugin.manager.StateManager;
import com.bralerix.plugin.service.ActiveNotificationService;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LaunchAndActivationTest.Picker.class)
public class LaunchAndActivationTest {

    /** Counts input-method picker requests (the system shows the picker). */
    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        /**
         * Static because Robolectric creates the shadow itself; setUp sets it to 0 so counts don't
         * carry over between tests.
         */
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    private static final String KB = "com.emoji.ikeyboard";
    private Application app;
    private ActivityController<ThemeActivity> main;

    @Before
    public void setUp() throws Exception {
        com.bralerix.plugin.Statics.reset();
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = KB;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A launcher activity and filter are registered for the keyboard package so a launch
        // intent for it can resolve.
        ComponentName launcher = new ComponentName(KB, KB + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Picker.shown = 0;
    }

    private ThemeActivity start(boolean enabled, boolean isDefault) {
        // Enabled means the list holds one InputMethodInfo in the keyboard package; not enabled
        // means an empty list.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                enabled ? Collections.singletonList(new InputMethodInfo(KB, KB + ".Ime", "Ime", null)) : Collections.emptyList());
        // Default means the setting names an id in the keyboard package; otherwise it names one in
        // another package.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? KB + "/.Ime" : "other/.Ime");
        // The controller is kept in main so assertActiveAdOnReturn can pause and resume this same
        // activity.
        main = Robolectric.buildActivity(ThemeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Back from the system screen, the preloaded Ins_active interstitial shows. */
    private void assertActiveAdOnReturn() {
        main.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void keyboardRemovedGoesBackToSplash() {
        ThemeActivity activity = start(false, false);
        // Removing the package after start, then resuming, makes ThemeActivity start the splash
        // and finish itself.
        shadowOf(app.getPackageManager()).removePackage(KB);
        main.pause().resume();
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notEnabledButtonOpensInputMethodSettings() {
        // Not enabled: the activate button sends the user to input method settings.
        start(false, false).findViewById(R.id.btn_active).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next().getAction());
        assertActiveAdOnReturn();
    }

    @Test
    public void notDefaultCardTapShowsPicker() {
        RecyclerView cards = (RecyclerView) start(true, false).findViewById(R.id.theme_item_preview);
        // Enabled but not default: a tap on the last child, the card drawn on top, opens the
        // system picker once and starts no activity.
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        assertEquals(1, Picker.shown);
        assertNull(next());
        assertActiveAdOnReturn();
    }

    /**
     * Clicks activate and takes the activity started for a result; the tests call it only with the
     * input method enabled and default.
     */
    private ShadowActivity.IntentForResult activateAsDefault(ThemeActivity activity) {
        activity.findViewById(R.id.btn_active).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void defaultAppliesThemeAndOpensKeyboard() {
        ThemeActivity activity = start(true, true);
        ShadowActivity.IntentForResult keyboard = activateAsDefault(activity);
        // The keyboard is started by component with request code 1.
        assertEquals(1, keyboard.requestCode);
        assertEquals(KB, keyboard.intent.getComponent().getPackageName());
        // Activation also sends the theme activate broadcast carrying this app's package name in
        // extra_name and records the theme as applied.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("intent.action.kika.theme.activate", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getStringExtra("extra_name"));
        assertTrue(StateManager.isThemeApplied(app));
        assertActiveAdOnReturn();
    }

    @Test
    public void reminderNotifiesUntilActivated() {
        ThemeActivity activity = start(true, true);
        // Opening the screen in the not-yet-activated state schedules a job served by
        // ActiveNotificationService.
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(ActiveNotificationService.class.getName(),
                jobs.getAllPendingJobs().get(0).getService().getClassName());
        // Running the job by hand posts a notification whose content intent opens ThemeActivity;
        // null parameters are enough for onStartJob here.
        Robolectric.setupService(ActiveNotificationService.class).onStartJob(null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(ThemeActivity.class.getName(), shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        // After activation the job is cancelled and the notification removed, and a further run of
        // the job posts nothing.
        activateAsDefault(activity);
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        assertEquals(0, shadowOf(nm).size());
        Robolectric.setupService(ActiveNotificationService.class).onStartJob(null);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void ratingResultShowsDialogOpeningStorePage() {
        ThemeActivity activity = start(true, true);
        // Delivers result code 2 with no data for the keyboard request; the activity answers with
        // a rating AlertDialog.
        shadowOf(activity).receiveResult(activateAsDefault(activity).intent, 2, null);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        // Drops the keyboard start recorded by activateAsDefault, so the next() below reads the
        // store intent started by the click.
        next();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store intent's id query parameter is this app's own package name.
        assertEquals(app.getPackageName(), next().getData().getQueryParameter("id"));
    }

    @Test
    public void withoutKeyboardPromptOpensKeyboardStorePage() {
        // Without the keyboard, the splash is still open after 5 s of looper time and has started
        // nothing; its install button opens the store page whose id is the keyboard package.
        shadowOf(app.getPackageManager()).removePackage(KB);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(next());
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.splash_install).performClick();
        assertEquals(KB, next().getData().getQueryParameter("id"));
    }

    @Test
    public void unansweredAdOpensMainScreenAfterThreeSeconds() {
        // Without a network the ad is never requested, so no listener call comes.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Pins the splash fallback at exactly 3000 ms: after 2900 ms nothing has started, and the
        // next 100 ms, 3000 ms in all, start ThemeActivity and finish the splash.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(ThemeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
