/* Stand-in for the Audience Network SDK's video player: play() moves the position on every 250 ms on the main looper, publishing each step and the end. */
package com.facebook.ads.internal.view;

import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.internal.view.d.a.EventBus;
import com.facebook.ads.internal.view.d.a.b;

public class n {

    private static final int STEP_MS = 250;

    private final EventBus mEventBus = new EventBus();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mDurationMs;
    private int mPositionMs;

    public n(int durationMs) {
        mDurationMs = durationMs;
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public int getCurrentPosition() {
        return mPositionMs;
    }

    public void play() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPositionMs = Math.min(mPositionMs + STEP_MS, mDurationMs);
                mEventBus.publish(new com.facebook.ads.internal.view.d.a.n());
                if (mPositionMs < mDurationMs) {
                    mHandler.postDelayed(this, STEP_MS);
                } else {
                    mEventBus.publish(new b());
                }
            }
        }, STEP_MS);
    }
}
