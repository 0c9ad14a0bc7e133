/*
 * Tests the lock-screen promotion grid and its preview screen under Robolectric. setUp clears
 * static state, sends HTTP and HTTPS through a proxy on a closed local port, pauses the
 * Choreographer and idles 100 ms so the first layout runs. Each test then reads rows of the
 * RecyclerView by child index. next() pairs the last tracker event with the next started activity,
 * and install() clicks the promotion button of whichever activity grid holds.
 */
package net.valleto.prmotion;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.*;
import android.os.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.valleto.item.ViewInfo;
import net.valleto.lockerbase.R;
import net.valleto.lockerview.baseview.BasePromotionView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockerPromotionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private android.app.Activity grid;
    private ActivityController<LockerPromotionActivity> controller;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        com.bralerix.plugin.Statics.reset();
        // Glide's wallpaper fetches go to a closed local port
        for (String p : new String[]{"http", "https"}) {
            System.setProperty(p + ".proxyHost", "127.0.0.1");
            System.setProperty(p + ".proxyPort", "1");
        }
        ShadowChoreographer.setPaused(true); // frames run only as the clock moves
        controller = Robolectric.buildActivity(LockerPromotionActivity.class).setup();
        // With frames paused, the clock must move before the list is measured and laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid = controller.get();
        list = grid.findViewById(R.id.recycler_view);
    }

    private ViewInfo item(int i) {
        // i is a child index among the laid-out rows, not an adapter position.
        return ((LockscreenRecyclerViewAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i))).mItem;
    }

    /** Where the lock view in row i places its time. */
    private int timeGravity(int i) {
        return ((FrameLayout.LayoutParams) list.getChildAt(i).findViewById(R.id.lock_time).getLayoutParams()).gravity;
    }

    /** Checks the last tracked event; the next started activity. */
    private Intent next(String event) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("tracker");
        // Throws when the tracker has logged nothing.
        assertEquals(event, logs.get(logs.size() - 1).msg);
        return shadowOf(app).getNextStartedActivity();
    }

    private void install(String event) {
        grid.findViewById(R.id.btn_promotion).performClick();
        // Without the app installed, the intent points at the store page for com.hilocker.
        assertTrue(next(event).getDataString().contains("?id=com.hilocker"));
    }

    @Test
    public void gridOfLockScreenPreviews() {
        assertEquals(5, list.getChildCount());
        int[] top = new int[5];
        for (int i = 0; i < 5; i++) {
            top[i] = list.getChildAt(i).getTop();
            View lock = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            assertTrue(lock instanceof BasePromotionView);
            for (int id : new int[]{R.id.lock_time, R.id.lock_date, R.id.lock_week}) {
                assertTrue(((TextView) lock.findViewById(id)).length() > 0);
            }
        }
        // Rows 0 to 2 share one line and rows 3 and 4 share a lower one.
        assertTrue(top[0] == top[1] && top[1] == top[2] && top[2] < top[3] && top[3] == top[4]);
        // Row 3 is skipped because it starts the second line.
        for (int i : new int[]{1, 2, 4}) {
            assertTrue(list.getChildAt(i).getLeft() >= list.getChildAt(i - 1).getRight());
        }

        ViewInfo first = item(0);
        SwipeRefreshLayout swipe = grid.findViewById(R.id.swipe_refresh_layout);
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at y 10, then move and up at y 400, which makes a 390-pixel pull downward.
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 100, a == 0 ? 10 : 400, 0));
        }
        for (int frame = 0; frame < 2; frame++) { // one frame refreshes the list, the next lays it out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(5, list.getChildCount());
        // The refresh replaced the bound items.
        assertNotSame(first, item(0));
        // a row rebound to another item, as when it is recycled, shows that item's lock view
        ((LockscreenRecyclerViewAdapter) list.getAdapter()).onBindViewHolder(
                (LockscreenRecyclerViewAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(0)), 3);
        assertEquals(timeGravity(3), timeGravity(0));

        grid.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        grid.findViewById(R.id.btn_back).performClick();
        assertTrue(grid.isFinishing());
        // Finishing alone leaves one animator running; only destroy stops it.
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
        controller.destroy();
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount()); // the finger hint stops with the screen
    }

    @Test
    public void installOpensStorePageOrInstalledApp() {
        install("promotion_hilocker_download");
        // Registering com.hilocker.Main as a launcher activity makes the app count as installed,
        // so the same button opens it instead.
        ComponentName main = new ComponentName("com.hilocker", "com.hilocker.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        grid.findViewById(R.id.btn_promotion).performClick();
        assertEquals(main, next("promotion_hilocker_open").getComponent());
    }

    @Test
    public void tapOpensPreview() {
        list.getChildAt(3).performClick();
        Intent open = next("promotion_hilocker_item_click");
        // The Intent is never parcelled here, so the extra is the very item object.
        assertSame(item(3), open.getParcelableExtra("EXTRA_INFO"));
        // grid now points at the preview, so install() below clicks the preview's button.
        grid = Robolectric.buildActivity(HilockerPreviewActivity.class, open).setup().get();
        assertTrue(((ViewGroup) grid.findViewById(R.id.fullscreen_content)).getChildAt(0) instanceof BasePromotionView);
        install("promotion_hilocker_detail_click");

        // Without EXTRA_INFO the preview finishes at once.
        open = new Intent(app, HilockerPreviewActivity.class).putExtra("other", 1);
        assertTrue(Robolectric.buildActivity(HilockerPreviewActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void rowSizes() {
        int w = list.getMeasuredWidth(), h = list.getMeasuredHeight();
        for (int i = 0; i < 5; i++) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) list.getChildAt(i).getLayoutParams();
            // The first three rows split the width less six margins, and the last two split it
            // less four; width 480 and margin 8 give 144 and 224.
            assertEquals(i < 3 ? (w - lp.leftMargin * 6) / 3 : (w - lp.leftMargin * 4) / 2, lp.width);
            // Heights take 42% and 58% of the height less four bottom margins, truncated: height
            // 800 and margin 8 give 322 and 445.
            assertEquals((int) ((h - lp.bottomMargin * 4) * (i < 3 ? 0.42 : 0.58)), lp.height);
        }
    }
}
