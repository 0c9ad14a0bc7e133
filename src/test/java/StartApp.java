/*
 * A Robolectric walk through the app's screens with native rendering and a paused main looper. It
 * serves stubs/feed over HTTP on port 8765, registers com.emoji.ikeyboard as installed, and builds
 * the activity named by the app's own launch intent. It then repeatedly lets time pass, dumps the
 * visible view tree, renders a PNG and builds whichever activity the current one started next. The
 * walk ends at the first screen that started nothing or started an intent without a component.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import themefeed.ThemeFeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device: starts the theme feed stand-in, installs the keyboard app, starts the manifest's
 * launcher activity and follows it to the next screen, printing each screen and writing PNGs of them
 * to target/screens/. Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer feed = ThemeFeedServer.start(8765, new File("stubs/feed"));
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            PackageInfo keyboard = new PackageInfo();
            keyboard.packageName = "com.emoji.ikeyboard";
            // A bare PackageInfo is enough for getPackageInfo, and so for
            // PackageUtil.isPackageInstalled, to find the package.
            shadowOf(app.getPackageManager()).installPackage(keyboard);

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() takes the activity through create, start, resume and visible, as on a
            // device.
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            for (int i = 1; screen != null; i++) {
                // Each pass sleeps 100 ms of real time for background threads, then runs 200 ms of
                // looper time. Twenty passes give 2 s real and 4 s simulated per screen.
                for (int t = 0; t < 20; t++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
                }
                show(screen, "screen" + i);
                // Pops the next intent this activity started, or null if it started none.
                Intent next = shadowOf(screen).getNextStartedActivity();
                screen = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            feed.stop(0);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(root, "");
        // An exact 1080×1920 measure and layout makes every PNG that size, whatever the emulated
        // display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("written target/screens/" + name + ".png");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only positive ids are looked up; NO_ID (-1) prints nothing.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
