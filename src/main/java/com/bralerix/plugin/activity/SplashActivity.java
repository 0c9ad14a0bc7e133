package com.bralerix.plugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.util.PackageUtil;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.nordara.theme.ImeStateManager;
import com.bralerix.plugin.ad.SimpleAdListener;
import com.bralerix.plugin.manager.AdManager;

/**
 * The launcher. Without the keyboard app it shows an install prompt and stays; with it, it
 * preloads the main ad and opens ThemeActivity once the ad has loaded or failed, or after
 * MAX_WAIT_MS at most.
 */
@BaseActivity.PageName("page_splash")
public class SplashActivity extends BaseActivity {

    /**
     * Upper bound in milliseconds on the wait for the main ad before ThemeActivity opens.
     */
    private static final long MAX_WAIT_MS = 3000;

    private View mPrompt;
    private View mInstall;
    /**
     * Set once the timeout and ad load are started, so a later resume does not start them again.
     */
    private boolean mWaiting;
    /**
     * Guards goMain so ThemeActivity opens at most once, whichever of timeout, load or failure
     * comes first.
     */
    private boolean mStarted;

    private Runnable mGoMain = new Runnable() {
        @Override
        public void run() {
            goMain();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mPrompt = findViewById(R.id.splash_prompt);
        mInstall = findViewById(R.id.splash_install);
        mInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.gotoGooglePlay(SplashActivity.this,
                        ImeStateManager.getInstance().getState(getApplicationContext()).getPackageName(), "splash");
            }
        });
    }

    /**
     * The status is checked on every resume, so a keyboard installed from the prompt lets the
     * app continue when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Status 1 keeps the install prompt up; any other status hides it and continues.
        if (ImeStateManager.getInstance().getState(getApplicationContext()).getStatus() == 1) {
            mPrompt.setVisibility(View.VISIBLE);
            mInstall.setVisibility(View.VISIBLE);
        } else {
            mPrompt.setVisibility(View.GONE);
            mInstall.setVisibility(View.GONE);
            if (!mWaiting) {
                mWaiting = true;
                // The timeout is posted before loading, so a listener answering at once still
                // finds it to remove.
                postDelay(mGoMain, MAX_WAIT_MS);
                AdManager.getInstance().loadMainAd(new SimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        goMain();
                    }

                    @Override
                    public void onAdLoadFailed() {
                        goMain();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallbacks(mGoMain);
        // A late ad callback must not open the main screen once this one is gone.
        mStarted = true;
    }

    /**
     * Reached from the timeout, the load callback or the failure callback; only the first call
     * acts.
     */
    private void goMain() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        // Drops the pending timeout when an ad callback arrives first.
        removeCallbacks(mGoMain);
        startActivity(new Intent(this, ThemeActivity.class));
        finish();
    }
}
