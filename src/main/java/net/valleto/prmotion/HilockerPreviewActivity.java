/*
 * Shows one promotion view full screen, built from the ViewInfo passed in the "EXTRA_INFO" extra,
 * with an install button and an animated finger hint over it. onCreate inflates the content and
 * wires the button, but the finger is placed and animated only in the first global layout
 * callback, because the ripple start point is taken from view positions that exist only after
 * layout. The finger animation repeats until onDestroy cancels it, and each repeat starts a ripple
 * on the button. Tapping the button opens the promoted package if it is installed, otherwise its
 * promotion URL through GooglePlay.startGooglePlayOrByBrowser.
 */
package net.valleto.prmotion;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.util.PackageUtil;

import net.valleto.event.Tracker;
import net.valleto.item.ViewInfo;
import net.valleto.lockerbase.R;
import net.valleto.lockerbase.utils.DeviceUtil;
import net.valleto.lockerbase.utils.GooglePlay;
import net.valleto.lockerview.baseview.BasePromotionView;
import net.valleto.lockerview.widget.RippleTextView;

/**
 * lockerPreview
 */

@BaseActivity.PageName("hilocker_preview")
public class HilockerPreviewActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Handler mHideHandler = new Handler();

    private View mRootView;
    private ViewInfo viewInfo;
    private FrameLayout mContentView;
    private ImageView mFinger;
    private RippleTextView mInstall;
    private ValueAnimator mFingerAnimator;
    private DisplayMetrics mDm;
    /**
     * Set after the first global layout so layout() runs once, even if the listener is called
     * again before it is removed.
     */
    private boolean layouted;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar is requested only on API 19 and later, where that flag
        // exists.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (!DeviceUtil.isMiui(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        mRootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_hilocker_preview, null);

        setContentView(mRootView);

        if (getIntent() != null) {
            viewInfo = getIntent().getExtras().getParcelable("EXTRA_INFO");
        }
        // Without a ViewInfo there is nothing to show, so the activity closes; the return keeps
        // the rest of onCreate from using the null value.
        if (viewInfo == null) {
            finish();
            return;
        }

        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mContentView = (FrameLayout) findViewById(R.id.fullscreen_content);


        BasePromotionView baseView = (BasePromotionView) BasePromotionView.inflate(getApplicationContext(), viewInfo);

        baseView.init(viewInfo);

        mContentView.addView(baseView);


        mInstall = (RippleTextView) findViewById(R.id.btn_promotion);

        mFinger = (ImageView) findViewById(R.id.finger);

        // Screen size in pixels, read once here and used by layout() to place the finger.
        mDm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(mDm);


        setOnClickListener();

    }



    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the animator here keeps the infinitely repeating finger animation from running
        // after the activity is destroyed.
        if (mFinger != null) {
            mFinger.clearAnimation();
        }

        if (mFingerAnimator != null) {
            mFingerAnimator.cancel();
        }
    }


    public void layout() {

        RelativeLayout.LayoutParams fingerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The finger sits three quarters across the screen and 10dp above the bottom; e.g. a
        // 1080px-wide screen at density 3 gives a left margin of 810px and a bottom margin of
        // 30px. Multiplying before dividing keeps the integer result exact, rounded down to the
        // pixel.
        fingerLayoutParams.setMargins(mDm.widthPixels * 3 / 4, 0, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mDm));
        fingerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mFinger.setLayoutParams(fingerLayoutParams);
        mFinger.setVisibility(View.VISIBLE);

        mFingerAnimator = getTranslationAnimation(mFinger, 20, 1000);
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
                // The ripple starts at the finger's offset from the button, taken from their
                // layout positions, which leave out the animated translation, so it follows the
                // finger's resting point rather than its moving one.
                mInstall.startRipple(mFinger.getLeft() - mInstall.getLeft(), mFinger.getTop() - mInstall.getTop());
            }
        });
        mFingerAnimator.start();
    }


    /**
     * Moves the target diagonally up-left by length pixels over duration ms, restarting forever.
     */
    public ValueAnimator getTranslationAnimation(View target, int length, int duration) {
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, -length);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -length);
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, translationX, translationY);
        animator.setDuration(duration);
        // With an infinite count the animator never ends on its own, so onDestroy must cancel it;
        // RESTART jumps back to 0 each cycle and fires onAnimationRepeat once per duration.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }


    @Override
    public void onGlobalLayout() {
        if (!layouted) {
            layout();
            layouted = true;
            // Removing the listener stops later layout passes from calling back into this
            // activity.
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }


    public void setOnClickListener() {

        if (mInstall != null) {
            mInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the not-installed branch records a tracking event.
                    if (PackageUtil.isPackageInstalled(getApplicationContext(), "com.hilocker")) {
                        GooglePlay.startApp(getApplicationContext(), "com.hilocker");
                    } else {
                        GooglePlay.startGooglePlayOrByBrowser(getApplicationContext(),
                                GooglePlay.getPromotionUrl("com.hilocker", "theme"));
                        Tracker.onEvent(getApplicationContext(), "promotion_hilocker_detail_click");
                    }
                }
            });
        }
    }

}
