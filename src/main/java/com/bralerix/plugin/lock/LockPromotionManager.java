/*
 * Opens a promotion page through LockManager when the back button is pressed, but only for the
 * first two presses until reset clears the count. A ten-second timer is built once in the
 * constructor; when it finishes, it sets mBackTime to zero.
 */
package com.bralerix.plugin.lock;

import android.os.CountDownTimer;

import com.bralerix.plugin.manager.App;

import net.valleto.LockManager;

public class LockPromotionManager {

    private int mCurrentPromotionCount = 0;

    private CountDownTimer mCountDownTimer;

    private int mBackTime;

    public LockPromotionManager() {
        setCountDownTimer();
    }

    public static boolean needShowLockPromotion() {
        return true;
    }

    /**
     * Returns true when a promotion page was shown. For example, the first and second calls return
     * true, and the third returns false.
     */
    public boolean onBackPressed() {
        boolean showAd = false;
        if (mCurrentPromotionCount < 2) {
            mCurrentPromotionCount++;
            showAd = true;
            showLockAd();
        }
        return showAd;
    }

    private void setCountDownTimer() {
        if (mCountDownTimer == null) {
            // The timer runs for 10,000 ms with the same tick interval, so its work is in
            // onFinish.
            mCountDownTimer = new CountDownTimer(10000, 10000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mBackTime = 0;
                }
            };
        }
    }

    private static void showLockAd() {
        LockManager.showPromotionPage(App.getContext());
    }

    public static void showPromotionPage() {
        LockManager.showPromotionPage(App.getContext());
    }

    public void reset() {
        mCurrentPromotionCount = 0;
    }
}
