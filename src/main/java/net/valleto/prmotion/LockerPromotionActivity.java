/*
 * Lists the promotion items in a grid with two cell sizes and pull-to-refresh, plus an install
 * button with an animated finger hint, a back button and a settings button. Tapping an item hands
 * its ViewInfo to HilockerPreviewActivity. As on the preview screen, the finger is placed only in
 * the first global layout callback, because its margin depends on the button's measured height. A
 * refresh swaps in a new adapter built from PromotionFactory.getWallpapers().
 */
package net.valleto.prmotion;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.util.PackageUtil;

import net.valleto.event.Tracker;
import net.valleto.factory.PromotionFactory;
import net.valleto.item.ViewInfo;
import net.valleto.lockerbase.R;
import net.valleto.lockerbase.utils.DeviceUtil;
import net.valleto.lockerbase.utils.GooglePlay;
import net.valleto.lockerview.widget.RippleTextView;

@BaseActivity.PageName("lock_promotion")
public class LockerPromotionActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        ViewTreeObserver.OnGlobalLayoutListener, PromotionWallpaperFragment.OnListFragmentInteractionListener {

    private ImageView mFinger;
    private RippleTextView mInstall;
    private ValueAnimator mFingerAnimator;
    private DisplayMetrics mDm;
    /**
     * Guards onGlobalLayout so the background and finger are set up only once.
     */
    private boolean layouted = false;
    private View mRootView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (!DeviceUtil.isMiui(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        mRootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_promotion_lock, null);
        setContentView(mRootView);

        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.hilock_promotion_btn));

        // Six spans let a row hold either three items of 2 spans or two items of 3 spans.
        final GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 2 take 2 of 6 spans, filling the first row with three items;
                // every later position takes 3, two per row, e.g. positions 3 and 4 share the
                // second row. This must agree with the adapter's getItemViewType, which sizes the
                // same first three positions as the narrow type.
                if (position < 0 || position > 2) {
                    return 3;
                }
                return 2;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The activity itself is the item listener, so item taps arrive in
        // onListFragmentInteraction.
        mRecyclerView.setAdapter(new LockscreenRecyclerViewAdapter(PromotionFactory.getWallpapers(), this));

        mInstall = (RippleTextView) findViewById(R.id.btn_promotion);
        mFinger = (ImageView) findViewById(R.id.finger);

        mDm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(mDm);

        setOnClickListener();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View settings = findViewById(R.id.btn_setting);
        settings.setVisibility(View.VISIBLE);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LockerPromotionActivity.this, SettingsActivity.class));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops the endlessly repeating finger hint so it does not keep running after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFingerAnimator != null) {
            mFingerAnimator.cancel();
        }
    }

    @Override
    public void onListFragmentInteraction(ViewInfo item) {
        Intent intent = new Intent(this, HilockerPreviewActivity.class);
        // The key must match the one HilockerPreviewActivity reads, or the preview finds no
        // ViewInfo and closes at once.
        intent.putExtra("EXTRA_INFO", item);
        startActivity(intent);

        Tracker.onEvent(getApplicationContext(), "promotion_hilocker_item_click");
    }


    public void layout() {

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mInstall.getLayoutParams();
        RelativeLayout.LayoutParams fingerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The left margin is three quarters of the screen width and the top margin is the button's
        // top margin plus half its height: e.g. a 1080px screen, a 40px top margin and a
        // 120px-tall button give 810 and 100. getHeight is 0 before layout, which is why this runs
        // from onGlobalLayout.
        fingerLayoutParams.setMargins(mDm.widthPixels * 3 / 4,
                marginLayoutParams.topMargin + mInstall.getHeight() / 2,
                0, 0);
        mFinger.setLayoutParams(fingerLayoutParams);
        fingerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mFinger.setVisibility(View.VISIBLE);

        // A 10px diagonal swing each second; unlike the preview screen, no ripple is started on
        // repeat.
        mFingerAnimator = getTranslationAnimation(mFinger, 10, 1000);
        mFingerAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mFingerAnimator.start();
    }


    /**
     * Builds an animator that moves the target length pixels up and left over duration ms and
     * restarts from the origin forever, so it runs until onDestroy cancels it.
     */
    public ValueAnimator getTranslationAnimation(View target, int length, int duration) {
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -length);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -length);
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, translationX, translationY);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }


    @Override
    public void onGlobalLayout() {
        if (!layouted) {
            // The background is set only after the first layout has happened.
            mRootView.setBackgroundResource(R.color.colorPrimary);
            layout();
            layouted = true;
            // Removing the listener stops later layout passes, such as those after a refresh, from
            // calling back.
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }


    public void setOnClickListener() {
        if (mInstall != null) {
            mInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch records its own event: opening the installed package, or sending
                    // the user to its store page.
                    if (PackageUtil.isPackageInstalled(getApplicationContext(), "com.hilocker")) {
                        GooglePlay.startApp(getApplicationContext(), "com.hilocker");
                        Tracker.onEvent(getApplicationContext(), "promotion_hilocker_open");
                    } else {
                        GooglePlay.startGooglePlayOrByBrowser(getApplicationContext(),
                                GooglePlay.getPromotionUrl("com.hilocker", "theme"));
                        Tracker.onEvent(getApplicationContext(), "promotion_hilocker_download");
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Posting defers the adapter swap to the message queue, so it runs on the UI thread after
        // the refresh callback returns. A new adapter discards every holder, so each item is sized
        // and filled again; setRefreshing(false) then hides the spinner.
        if (mRecyclerView != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setAdapter(new LockscreenRecyclerViewAdapter(PromotionFactory.getWallpapers(), LockerPromotionActivity.this));
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

    }
}
