/*
 * Builds two views of class i with 1 and 5 and Color.RED, attaches both to one n built with 1500,
 * and plays it. It then advances the main looper to 250, 1250 and 1500 ms, checking a() and the
 * colour at the left of the drawn 100×100 view at each step.
 */
package com.facebook.ads.internal.view.d.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.bralerix.plugin.Statics;
import com.facebook.ads.internal.view.n;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Canvas draw real pixels, which the pixel checks read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkipCountdownViewTest {

    @Before
    public void setUp() throws Exception {
        Statics.reset();
    }

    // Left middle of the circle: inside the pie while most of the delay remains.
    private static int leftPixel(i view) {
        // Only oneSecond is laid out at 100×100, and only it is drawn here.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(25, 50);
    }

    @Test
    public void countsDownToSkipThenDrawsTheX() {
        i oneSecond = new i(RuntimeEnvironment.getApplication(), 1, Color.RED);
        i fiveSeconds = new i(RuntimeEnvironment.getApplication(), 5, Color.RED);
        oneSecond.layout(0, 0, 100, 100);
        n player = new n(1500);
        oneSecond.a(player);
        fiveSeconds.a(player);
        player.play();

        shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
        assertFalse(oneSecond.a());
        assertEquals(Color.RED, leftPixel(oneSecond));

        // At 1250 ms the one-second delay has passed: a() turns true and the left pixel is no
        // longer red, while the five-second view still reports false.
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        assertTrue(oneSecond.a());
        assertNotEquals(Color.RED, leftPixel(oneSecond));
        assertFalse(fiveSeconds.a());

        // Playback completes at 1.5 s, long before the five-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
        assertTrue(fiveSeconds.a());
    }
}
