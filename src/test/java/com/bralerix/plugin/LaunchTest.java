/*
 * Checks that the activity the manifest declares as this app's launcher, given three seconds of
 * main-looper time, starts ThemeActivity and finishes itself. Statics.reset runs first so
 * singletons from an earlier test don't carry over. The keyboard package is installed before
 * launch, as the other tests in this package also do before the splash or theme screens run.
 */
package com.bralerix.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bralerix.plugin.activity.ThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Statics.reset();
    }

    @Test
    public void launcherFromManifestOpensTheThemeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = "com.emoji.ikeyboard";
        shadowOf(app.getPackageManager()).installPackage(keyboard);

        // The launcher is looked up through the package manager instead of being named, so the
        // test follows whatever the manifest declares; buildActivity then needs the class loaded
        // from that name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // idleFor moves the looper's clock forward 3 s and runs every task due by then, so
        // navigation posted with a delay during creation gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
