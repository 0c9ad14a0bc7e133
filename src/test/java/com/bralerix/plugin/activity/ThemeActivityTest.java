/*
 * Tests ThemeActivity's card stack, recommend list, buttons and event reports against a theme feed
 * served by a local HTTP server on port 8765 from the stubs/feed directory. start() installs the
 * keyboard package and builds the screen. It then alternates 100 ms real sleeps with main-looper
 * idles, up to 50 rounds, until the feed fills the card stack or a failure is logged, because the
 * feed arrives on a real network thread. Event checks go through sent(), which flushes ReportEvent
 * and reads Agent log lines. Store checks go through started(), which drains all starts and keeps
 * the last. Swipes are touch sequences on a window laid out at 1080×1920.
 */
package com.bralerix.plugin.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.Statics;
import com.bralerix.plugin.ui.data.DataManager;
import com.common.track.event.ReportEvent;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import themefeed.ThemeFeedServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    static final String KB = "com.emoji.ikeyboard", T = "com.ikeyboard.theme.";
    private HttpServer feed;
    private ThemeActivity a;

    @Before
    public void setUp() throws Exception {
        Statics.reset();
        // A fresh server on a real port for each test; tearDown stops it with no delay so the next
        // setUp can bind 8765 again.
        feed = ThemeFeedServer.start(8765, new File("stubs/feed"));
        a = start(true);
    }

    @After
    public void tearDown() {
        feed.stop(0);
    }

    static ThemeActivity start(boolean feedUp) throws Exception {
        PackageInfo kb = new PackageInfo();
        kb.packageName = KB;
        pm().installPackage(kb);
        ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // feedUp true waits for at least 2 cards in the stack; false waits for a theme log line
        // starting with "theme feed failed". 50 rounds of 100 ms give up after about 5 s without
        // failing on their own.
        for (int i = 0; i < 50 && (feedUp ? rv(a, R.id.theme_item_preview).getChildCount() < 2 : !logged("theme", "theme feed failed")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Flushing and then clearing the log keeps events and lines from loading out of the test's
        // own checks.
        ReportEvent.sendAll();
        ShadowLog.clear();
        return a;
    }

    static ShadowPackageManager pm() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    static boolean logged(String tag, String msg) {
        // Matches on the start of the message, so trailing detail in the logged line does not
        // matter.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) if (l.msg.startsWith(msg)) return true;
        return false;
    }

    /** The card drawn last, on top of the stack. */
    static View top(ThemeActivity a) {
        RecyclerView rv = rv(a, R.id.theme_item_preview);
        return rv.getChildAt(rv.getChildCount() - 1);
    }

    static RecyclerView rv(ThemeActivity a, int id) {
        // Measures and lays out the whole window at 1080×1920 before each lookup, so the
        // RecyclerView has placed its children and has a width that counts and swipes can use.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return a.findViewById(id);
    }

    static View loading(ThemeActivity a) {
        // The loading view is child 1 of the recommend list's parent.
        return ((ViewGroup) rv(a, R.id.theme_item_recommend).getParent()).getChildAt(1);
    }

    static String button(ThemeActivity a) {
        return ((TextView) a.findViewById(R.id.btn_active)).getText().toString();
    }

    /** Drags the top card slowly past half the list's width (dir -1 left, 1 right). */
    static void swipe(ThemeActivity a, int dir) {
        RecyclerView rv = rv(a, R.id.theme_item_preview);
        // If the list is 1080 px wide, dx is 1080 × 0.6 = 648 px, covered in five moves of 129.6
        // px 100 ms apart, with the up event at 600 ms.
        float x = rv.getWidth() / 2f, y = rv.getHeight() / 2f, dx = dir * rv.getWidth() * 0.6f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The counted or tracked records of one event, as sent through Agent. */
    private static String sent(String event) {
        // Queued events reach the Agent log only once sent, so they are flushed first; each match
        // gets a trailing newline, so a split gives one entry per record.
        ReportEvent.sendAll();
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Agent")) {
            if (l.msg.startsWith("onEvent " + event + " ")) sb.append(l.msg).append('\n');
        }
        return sb.toString();
    }

    private static Intent started() {
        Intent i, last = null;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) last = i;
        return last;
    }

    private static void assertStore(String theme) {
        Intent i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The data string is the failure message; the link must be the full theme package followed
        // by more query parameters.
        assertTrue(i.getDataString(), i.getDataString().startsWith("https://play.google.com/store/apps/details?id=" + T + theme + "&"));
    }

    @Test
    public void feedFillsCardStackUnderActivationCardAndRecommendList() throws Exception {
        // The feed yields 4 cards in the stack and 6 recommend rows with loading hidden, and the
        // button still reads Activate while the activation card is on top.
        assertEquals(4, rv(a, R.id.theme_item_preview).getChildCount());
        assertEquals(6, rv(a, R.id.theme_item_recommend).getChildCount());
        assertEquals(View.GONE, loading(a).getVisibility());
        assertEquals("Activate", button(a));
        ImageView image = top(a).findViewById(R.id.theme_item_preview);
        // Card images load asynchronously too, so the same sleep-and-idle wait runs up to 5 s for
        // a drawable.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        // No enabled input method is set up here, so activate opens input method settings.
        a.findViewById(R.id.btn_active).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started().getAction());
    }

    @Test
    public void swipeSendsTopCardToTheBack() {
        // One left swipe sends the top card to the back and the button turns to Download; the card
        // now shown reports position=3 in group_local_1.
        swipe(a, -1);
        assertEquals("Download", button(a));
        String shows = sent("theme_banner_show");
        assertTrue(shows, shows.contains("position=3") && shows.contains("groupid=group_local_1"));
    }

    @Test
    public void swipingRoundToActivationCardTurnsButtonBack() {
        // Four right swipes bring up theme cards, the fifth brings back the activation card;
        // exactly four shows are reported, one with position=0, and a sixth swipe turns the button
        // back to Download.
        for (int i = 0; i < 4; i++) swipe(a, 1);
        assertEquals("Download", button(a));
        swipe(a, 1);
        assertEquals("Activate", button(a));
        String shows = sent("theme_banner_show");
        assertEquals(shows, 4, shows.split("\n").length);
        assertTrue(shows, shows.contains("position=0"));
        swipe(a, 1);
        assertEquals("Download", button(a));
    }

    @Test
    public void storeLinksOpenThemePageAndTrackClick() {
        // After one left swipe, both the button and the top card open the neon_city page and
        // report position=3; recommend row 2 opens arctic_ice and reports position=2.
        swipe(a, -1);
        a.findViewById(R.id.btn_active).performClick();
        assertStore("neon_city");
        top(a).performClick();
        assertStore("neon_city");
        String click = sent("theme_banner_click");
        assertTrue(click, click.contains("position=3") && click.contains("groupid=group_local_1"));
        rv(a, R.id.theme_item_recommend).getChildAt(2).performClick();
        assertStore("arctic_ice");
        click = sent("theme_recommend_click");
        assertTrue(click, click.contains("position=2") && click.contains("groupid=group_local_1"));
        // a tap on a row that a fresh delivery of the feed has just taken off the list does nothing
        View old = rv(a, R.id.theme_item_recommend).getChildAt(2);
        // init is run again with the activity for a fresh delivery of the feed before the stale
        // row is tapped.
        DataManager.getInstance().init(a, a);
        old.performClick();
        assertNull(started());
    }

    @Test
    public void moreThemesOpensKeyboardElseDeveloperPage() {
        // With a launcher activity registered for the keyboard, more_theme starts it with
        // key_source set to theme.
        ComponentName main = new ComponentName(KB, KB + ".Main");
        pm().addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm().addIntentFilterForActivity(main, filter);
        a.findViewById(R.id.more_theme).performClick();
        Intent i = started();
        assertEquals(main, i.getComponent());
        assertEquals("theme", i.getStringExtra("key_source"));
        // Both the filter and the package are removed so the keyboard can't be launched, and the
        // button falls back to the developer page on the store.
        pm().clearIntentFilterForActivity(main);
        pm().removePackage(KB);
        a.findViewById(R.id.more_theme).performClick();
        i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", i.getDataString());
    }
}
