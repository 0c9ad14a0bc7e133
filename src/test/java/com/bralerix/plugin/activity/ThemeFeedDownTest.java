/*
 * Starts ThemeActivity through the ThemeActivityTest helpers with the feed server down. It then
 * checks that the preview list holds one card, the loading view stays visible, a swipe tracks no
 * rotation_slide event and the button still reads Activate.
 */
package com.bralerix.plugin.activity;

import android.view.View;

import com.bralerix.plugin.Statics;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bralerix.plugin.activity.ThemeActivityTest.*;
import static org.junit.Assert.*;

/** Own class: the feed is loaded once per process, so the server-down start needs a fresh one. */
@RunWith(RobolectricTestRunner.class)
public class ThemeFeedDownTest {

    @Before
    public void setUp() throws Exception {
        Statics.reset();
    }

    @Test
    public void feedDownKeepsOnlyActivationCardWhichCannotBeSwiped() throws Exception {
        ThemeActivity a = start(false);
        assertEquals(1, rv(a, R.id.theme_item_preview).getChildCount());
        assertEquals(View.VISIBLE, loading(a).getVisibility());
        // With a single card there is nothing to rotate to, so the swipe must leave the tracker
        // log without a rotation_slide entry.
        swipe(a, -1);
        assertFalse(logged("tracker", "rotation_slide"));
        assertEquals("Activate", button(a));
    }
}
