package com.bralerix.plugin.back;

import android.app.Activity;

import com.bralerix.plugin.ad.AdConstants.AdUnit;
import com.bralerix.plugin.lock.LockPromotionManager;
import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.manager.StateManager;

/**
 * Decides what a back press on the main screen does: the activation dialog while the theme isn't
 * applied, then the lock promotion page, then the Ins_back interstitial, else nothing.
 */
public class BackAd {

    private final Activity mActivity;
    private final BackDialogHelper mBackDialogHelper;
    /**
     * Set in attach; once the theme is applied, onBackPressed needs attach to have run.
     */
    private LockPromotionManager mLockPromotionManager;

    public BackAd(Activity activity) {
        mActivity = activity;
        mBackDialogHelper = new BackDialogHelper(new BackDialogHelper.OnDialogListener() {
            @Override
            public void onPositiveBtnClicked() {
                // A null context makes StateManager use the app's context.
                StateManager.getState(null).action(mActivity);
                mBackDialogHelper.dismiss();
            }

            @Override
            public void onNegativeBtnClicked() {
                mActivity.finish();
            }

            @Override
            public void onCloseBtnClicked() {
                mBackDialogHelper.dismiss();
            }

            @Override
            public void onShow() {
            }
        });
    }

    public void attach() {
        // Starts loading Ins_back early, so it can be ready by the first back press.
        AdManager.getInstance().loadAd(AdUnit.Ins_back.ordinal(), null);
        mLockPromotionManager = new LockPromotionManager();
    }

    public void detach() {
        mBackDialogHelper.dismiss();
    }

    /**
     * True when the press was taken here, so the caller keeps the screen open.
     */
    public boolean onBackPressed(String keyboardPackage) {
        if (!StateManager.isThemeApplied(mActivity)) {
            return mBackDialogHelper.showDialog(mActivity, null);
        }
        // needShowLockPromotion is checked first, so the manager is asked only when the promotion
        // is due.
        if (LockPromotionManager.needShowLockPromotion() && mLockPromotionManager.onBackPressed()) {
            return true;
        }
        if (AdManager.getInstance().hasAd(AdUnit.Ins_back.ordinal())) {
            AdManager.getInstance().showInterstitialAd(AdUnit.Ins_back.ordinal(), null, false);
            return true;
        }
        // False lets the caller handle the back press normally.
        return false;
    }
}
