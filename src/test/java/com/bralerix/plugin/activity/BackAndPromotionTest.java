/*
 * Exercises what ThemeActivity does on back, on its lock icon, on first-launch guide taps and when
 * opened with a SmartCross intent. start() builds the activity with an optional intent and idles
 * the looper. next() reduces the next start to its class name, or to its action when it has no
 * component, so system screens and activities compare as plain strings. backDialog presses back
 * and requires that a dialog shows while the activity stays open.
 */
package com.bralerix.plugin.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bralerix.plugin.ad.AdConstants.AdUnit;
import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.manager.StateManager;
import com.google.android.gms.ads.AdRequest;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

import net.valleto.lockerbase.utils.SharedPreferencesUtils;
import net.valleto.prmotion.LockerPromotionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackAndPromotionTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Clears singleton state and no-fill flags left by earlier tests before the keyboard
        // package is installed.
        com.bralerix.plugin.Statics.reset();
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.emoji.ikeyboard";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Idles after setup so work posted during creation has run before the test asserts anything.
     */
    private ThemeActivity start(Intent intent) {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String next() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private Dialog backDialog(ThemeActivity activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        return dialog;
    }

    @Test
    public void backBeforeApplyingShowsDialog() {
        ThemeActivity activity = start(null);
        Dialog dialog = backDialog(activity);
        // The delete icon dismisses the dialog without finishing the screen.
        dialog.findViewById(R.id.ic_delete).performClick();
        assertFalse(dialog.isShowing());

        dialog = backDialog(activity);
        // An outside touch with all coordinates zero; the idle lets the posted cancel handling run
        // before isShowing is read and back_dialog_cancel is looked for.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("tracker").stream().anyMatch(l -> l.msg.equals("back_dialog_cancel")));

        dialog = backDialog(activity);
        // OK opens the input method settings screen and dismisses the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next());
        assertFalse(dialog.isShowing());

        // Only btn_not closes the screen; every earlier choice left it open, as backDialog
        // confirms on each new press.
        backDialog(activity).findViewById(R.id.btn_not).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterApplyingPromotesLockTwiceThenAdThenCloses() {
        // The app registers no Admob unit for Ins_back; one is given so an ad can load.
        AdManager.mAdmobAdUnitId.put(AdUnit.Ins_back.ordinal(), "banner_ad_unit_id_interstitial");
        // Marking the theme as applied switches back away from the dialog above to the lock
        // promotion path.
        SharedPreferencesUtils.setBoolean(app, StateManager.PREF_THEME_APPLIED, true);
        ThemeActivity activity = start(null);
        // The first two presses each start LockerPromotionActivity and leave the screen open.
        for (int i = 0; i < 2; i++) {
            activity.onBackPressed();
            assertEquals(LockerPromotionActivity.class.getName(), next());
        }
        // The third press starts nothing and shows a dialog instead of finishing.
        activity.onBackPressed();
        assertNull(next());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // With no fill set before the looper runs, the fourth press starts nothing and finishes
        // the activity.
        AdRequest.testNoFill = true;
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertNull(next());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideShowsTwoStepsOnFirstLaunchOnly() {
        ThemeActivity activity = start(null);
        // The overlay is the finger image's parent: the first tap reveals the lock step, the
        // second hides the whole overlay.
        View overlay = (View) activity.findViewById(R.id.guide_step_finger).getParent();
        View lock = activity.findViewById(R.id.guide_lock);
        assertEquals(View.GONE, lock.getVisibility());
        overlay.performClick();
        assertEquals(View.VISIBLE, lock.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // A second ThemeActivity built in the same test has no guide view at all, so the first
        // launch's state carries over between instances.
        assertNull(start(null).findViewById(R.id.guide_step_finger));
    }

    @Test
    public void smartCrossListShowsAppsOpeningStorePage() {
        // openType SmartCross with a JSON list of one app makes the activity show a dialog listing
        // that app by name.
        Intent intent = new Intent(app, ThemeActivity.class).putExtra("openType", "SmartCross")
                .putExtra("data", "{\"list\":[{\"pkgName\":\"com.example.app\",\"name\":\"Example App\"}]}");
        start(intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> rows = new ArrayList<>();
        // Rows are found by their visible text; the click starts a view intent whose id query
        // parameter is the listed package name.
        dialog.getWindow().getDecorView().findViewsWithText(rows, "Example App", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        assertEquals("com.example.app", shadowOf(app).getNextStartedActivity().getData().getQueryParameter("id"));
    }

    @Test
    public void lockIconAnimatesAndOpensPromotion() {
        // While idle the icon holds a running AnimationDrawable; after the tap the promotion
        // screen starts and the icon holds a drawable that is not animated.
        ImageView icon = (ImageView) start(null).findViewById(R.id.promotion_locker);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        icon.performClick();
        assertEquals(LockerPromotionActivity.class.getName(), next());
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
    }
}
