/*
 * Drives the battery guide window under Robolectric: setUp clears static state and writes Remote
 * Config defaults through config(), then tests either send battery broadcasts or call
 * GuideWindowManager.show directly. The window is looked up among the views added to the shadow
 * window manager and removed again with destroyView, so each check starts with no window on
 * screen. Started activities and services are read from the shadow application's queues, and each
 * read consumes an entry. Further tests cover the optimize page's countdown and ad, the settings
 * switch and the memory used by the AllocateMem thread.
 */
package com.bralerix.plugin.cleaner;

import android.animation.ValueAnimator;
import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.*;
import android.view.View;
import android.widget.*;

import com.bralerix.plugin.activity.*;
import com.bralerix.plugin.ad.AdmobNativeAdLoader;
import com.bralerix.plugin.keeplive.GuardService;
import com.bralerix.plugin.utils.FirebaseRemoteConfigManager;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.zalrara.memory.AllocateMem;

import net.valleto.lockerbase.utils.SharedPreferencesUtils;
import net.valleto.prmotion.SettingsActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.*;
import java.util.concurrent.*;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryWindowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GuideWindowManager manager;

    @Before
    public void setUp() throws Exception {
        com.bralerix.plugin.Statics.reset();
        manager = GuideWindowManager.getInstance();
        // Defaults allow up to 5 shows a day, 30 minutes apart, with a no-show window from two to
        // three hours ahead, so the current time lies outside it.
        config(5, 30, 120, 180);
    }

    /** Remote Config: daily max, interval (min), no-show window from/to minutes from now. */
    private void config(int max, int interval, int from, int to) {
        FirebaseRemoteConfigManager.getInstance(app).init();
        // Keys are the package name with dots turned to underscores plus the prefix; a package a.b
        // gives a_b_battery_ad_max_show_time_per_day.
        String k = app.getPackageName().replace('.', '_') + "_battery_ad_";
        FirebaseRemoteConfig.getInstance().setDefaults(Map.of(k + "max_show_time_per_day", "" + max,
                k + "show_interval_in_minutes", "" + interval, k + "no_show_start_time", at(from), k + "no_show_stop_time", at(to)));
    }

    private static String at(int minutes) {
        // Keeps the HH:mm part of the shifted time, and the clock wraps at midnight: at 23:30 a
        // shift of 120 gives 01:30.
        return LocalTime.now().plusMinutes(minutes).toString().substring(0, 5);
    }

    private View window() {
        // The window is added straight to the window manager rather than to an activity, so it is
        // searched for among the shadow's views; the result is null when none of them is a
        // GuideWindow.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof GuideWindow) return v;
        }
        return null;
    }

    /** Text of the window brought up (then removed), or null. */
    private String send(Intent intent) {
        app.sendBroadcast(intent);
        // Runs the work queued by the receiver before the window is looked up.
        idle(0);
        View window = window();
        // The view is removed before its text is read, so every call leaves no window behind for
        // the next send.
        manager.destroyView(app);
        return window == null ? null : ((TextView) window.findViewById(R.id.contentTV)).getText().toString();
    }

    private String battery(int level, int status, int plugged) {
        return send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level)
                .putExtra(EXTRA_SCALE, 100).putExtra(EXTRA_STATUS, status).putExtra(EXTRA_PLUGGED, plugged));
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private Intent started(Class<?> c) {
        // Drains the queue until a match: intents ahead of it are consumed, and null comes back
        // once the queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(c.getName())) return i;
        }
        return null;
    }

    private Intent click(int id) {
        window().findViewById(id).performClick();
        idle(0);
        // Every control is expected to close the window before any activity is started.
        assertNull(window());
        return shadowOf(app).getNextStartedActivity();
    }

    private BatteryOptimizeActivity page() {
        return Robolectric.buildActivity(BatteryOptimizeActivity.class).setup().get();
    }

    private ActivityController<ThemeActivity> themeActivity() {
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = "com.emoji.ikeyboard";
        shadowOf(app.getPackageManager()).installPackage(keyboard);
        return Robolectric.buildActivity(ThemeActivity.class).create();
    }

    private HandlerThread pressurizer() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The allocation thread is found by its name, which equals AllocateMem's class name;
            // the result is null if that thread has not been started.
            if (t.getName().equals(AllocateMem.class.getName())) return (HandlerThread) t;
        }
        return null;
    }

    @Test
    public void batteryStatesShowWindowWhileSwitchOn() {
        themeActivity();
        Intent service;
        // ThemeActivity may start other services first, so the loop skips them; if GuardService
        // never started, the loop dereferences null and the test errors.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(GuardService.class.getName()));
        // Robolectric only records startService, so the service is built from the recorded intent
        // and created by hand.
        Robolectric.buildService(GuardService.class, service).create();
        assertEquals(app.getString(R.string.battery_low), battery(15, BATTERY_STATUS_DISCHARGING, 0));
        // While discharging, 15% shows the low-battery text and 21% shows nothing.
        assertNull(battery(21, BATTERY_STATUS_DISCHARGING, 0));
        assertEquals(app.getString(R.string.battery_full), battery(100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_AC));
        assertEquals(app.getString(R.string.power_disconnected), send(new Intent(Intent.ACTION_POWER_DISCONNECTED)));
        // With the switch preference off, even 5% brings up no window.
        SharedPreferencesUtils.setBoolean(app, "pref_key_battry", false);
        assertNull(battery(5, BATTERY_STATUS_DISCHARGING, 0));
    }

    @Test
    public void windowControls() {
        ShadowChoreographer.setPaused(true); // frames run only as the clock moves
        manager.show(app, 4);
        assertNull(click(R.id.closeIV));
        // 100 frames of 16 ms move the clock on by 1600 ms.
        for (int frame = 0; frame < 100; frame++) { // past the sweep's next cycle boundary
            idle(16);
        }
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount()); // the button's sweep stops with its window
        manager.show(app, 4);
        assertEquals(SettingsActivity.class.getName(), click(R.id.settingIV).getComponent().getClassName());
        manager.show(app, 4);
        Intent next = click(R.id.tryBtn);
        assertEquals(BatteryOptimizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("type_battert_low", next.getStringExtra("extra_source_from"));
        assertNotNull(pressurizer());
        assertFalse(manager.show(app, 4)); // logged: inside the 30-minute interval
    }

    @Test
    public void windowRules() {
        // Two shows a day and no interval, so only the count limit applies here.
        config(2, 0, 120, 180);
        manager.logBatteryShowTime(app);
        // One logged show is below the limit of two, so the window appears; show(app, 5) is then
        // refused while that window is up.
        assertTrue(manager.show(app, 4));
        assertFalse(manager.show(app, 5));
        manager.destroyView(app);
        // A second logged show reaches the limit of two.
        manager.logBatteryShowTime(app);
        assertFalse(manager.show(app, 4));
        // A window running from three minutes ago to three minutes ahead contains now.
        config(3, 0, -3, 3);
        assertFalse(manager.show(app, 4));
        // The start is after the stop, so the window runs through midnight, from three minutes ago
        // round to five minutes ago, and now lies inside it.
        config(3, 0, -3, -5);
        assertFalse(manager.show(app, 4));
        // From five minutes ahead round to three minutes ago leaves now outside; only the open
        // optimize page then blocks the window, until that page is destroyed.
        config(3, 0, 5, -3);
        ActivityController<BatteryOptimizeActivity> page = Robolectric.buildActivity(BatteryOptimizeActivity.class).create();
        assertFalse(manager.show(app, 4));
        page.destroy();
        assertTrue(manager.show(app, 4));
    }

    @Test
    public void optimizePageCountsThenShowsBatteryAdAndCloses() {
        BatteryOptimizeActivity page = page();
        idle(1000);
        // The estimate reads like 1h 20m: one or two hours, and ten to forty minutes in steps of
        // ten.
        assertTrue(((TextView) page.findViewById(R.id.extend_battery_life_time)).getText().toString().matches("[12]h [1-4]0m"));
        assertTrue(page.isFinishing());
        assertNotNull(started(AdmobNativeDialogStyleActivity.class));
    }

    @Test
    public void failedLoadClosesOnceCountEndsAndNoResultAfterEightSeconds() {
        // From here on, Admob loads report no fill.
        AdRequest.testNoFill = true;
        BatteryOptimizeActivity page = page();
        idle(1000);
        assertTrue(page.isFinishing());
        assertNull(started(AdmobNativeDialogStyleActivity.class));

        // offline the fallback interstitial is not requested: no result at all
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long start = SystemClock.uptimeMillis();
        page = page();
        // Idles up to 7.5 s after start, however long setup took; the page must close between 7.5
        // and 8.2 s.
        idle(start + 7500 - SystemClock.uptimeMillis());
        assertFalse(page.isFinishing());
        idle(700);
        assertTrue(page.isFinishing());
    }

    @Test
    public void themeActivitySkipsNextMainAdWhilePageShows() {
        // Loads a main ad with no listener before ThemeActivity is created.
        AdmobNativeAdLoader.loadAd(null);
        idle(0);
        ActivityController<ThemeActivity> theme = themeActivity();
        page();
        theme.start().postCreate(null).resume();
        // With the optimize page up, the first resume starts no interstitial, while the next
        // resume does.
        assertNull(started(AdmobBrandInterstitialAcitivity.class));
        theme.pause().resume();
        assertNotNull(started(AdmobBrandInterstitialAcitivity.class));
    }

    @Test
    public void settingsSwitch() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton battery = settings.findViewById(R.id.btn_battry);
        assertTrue(battery.isChecked());
        // The switch starts checked; each round checks the last broadcast and the stored
        // preference, then toggles, which gives activate, deactivate and then activate.
        for (String action : new String[]{"activate", "deactivate", "activate"}) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals("intent.action.kika.theme." + action, sent.get(sent.size() - 1).getAction());
            assertEquals(battery.isChecked(), SharedPreferencesUtils.getBoolean(app, "pref_key_battry", false));
            battery.performClick();
        }
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());
    }

    /** A field of /proc/self/status, in kB. */
    private static long kb(String field) throws Exception {
        for (String line : Files.readAllLines(Paths.get("/proc/self/status"))) {
            // Strips every non-digit, so VmRSS:   123456 kB gives 123456.
            if (line.startsWith(field + ":")) return Long.parseLong(line.replaceAll("\\D", ""));
        }
        throw new AssertionError(field);
    }

    @Test
    public void pressurizerFillsThenFreesMemoryThroughNativeLibrary() throws Exception {
        ActivityManager.MemoryInfo free = new ActivityManager.MemoryInfo();
        // 2L << 30 reports 2 GiB of available memory.
        free.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(free);
        Files.write(Paths.get("/proc/self/clear_refs"), "5".getBytes()); // the peak starts again from now
        long before = kb("VmRSS");
        AllocateMem.getInstance().pressurizedMem(app, 0.1); // 27 chunks of 8 MB
        CountDownLatch done = new CountDownLatch(1);
        // A looper runs its messages in order, so this task counts down only after any work queued
        // earlier on that thread, and the wait is capped at 20 seconds.
        new Handler(pressurizer().getLooper()).post(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        long peak = kb("VmHWM");
        // The peak must rise over 150,000 kB above the start, and resident memory must then fall
        // that far below the peak, which shows the memory was freed.
        assertTrue(before + " -> " + peak, peak - before > 150_000);
        assertTrue(peak + " -> " + kb("VmRSS"), peak - kb("VmRSS") > 150_000);
    }
}
