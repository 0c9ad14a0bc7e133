/*
 * Base screen that reports usage. onCreate records the start time, sends a page_enter event and
 * hands a usage bundle with the page name to Agent. onPause flushes queued report and time events,
 * and onDestroy clears Glide's memory cache. The page name comes from a PageName annotation on the
 * concrete class and is read once, then cached. A main-looper handler lets subclasses post and
 * cancel delayed work.
 */
package com.bralerix.plugin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.bumptech.glide.Glide;
import net.valleto.event.Tracker;
import com.common.track.event.MoreTimeEvent;
import com.common.track.event.ReportEvent;
import com.bralerix.datacollect.sdk.Agent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate; postDelay also creates it lazily, so a call made before onCreate still
     * runs on the main thread.
     */
    protected Handler mExeHandler;

    private long mTime;
    /**
     * Cache for getPage; stays null until the first call.
     */
    private String mPageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTime = System.currentTimeMillis();
        Tracker.onEvent(this, getPage(), "page_enter");
        Bundle bundle = new Bundle();
        bundle.putString("page_name", getPage());
        bundle.putString("launch_type", "app");
        mExeHandler = new Handler(Looper.getMainLooper());
        Agent.onUse(bundle);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flushing on every pause sends the queued events while the screen is going to the
        // background, not only when it is destroyed.
        ReportEvent.sendAll();
        MoreTimeEvent.sendAll();
    }

    @Override
    public void onBackPressed() {
        Tracker.onEvent(this, getPage(), "back");
        super.onBackPressed();
        Log.e("back", "event");
    }

    @Override
    public void finish() {
        super.finish();
        Log.e("finsih","event");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this).clearMemory();
    }

    protected String getPage() {
        if (mPageName != null) {
            return mPageName;
        }
        PageName annotation = getClass().getAnnotation(PageName.class);
        if (annotation != null) {
            mPageName = annotation.value();
        } else {
            mPageName = "page";
        }
        return mPageName;
    }

    public void postDelay(Runnable runnable, long delay) {
        if (mExeHandler == null) {
            mExeHandler = new Handler(Looper.getMainLooper());
        }
        mExeHandler.postDelayed(runnable, delay);
    }

    /**
     * A null handler or a null runnable is ignored instead of causing an error.
     */
    public void removeCallbacks(Runnable runnable) {
        if (mExeHandler != null && runnable != null) {
            mExeHandler.removeCallbacks(runnable);
        }
    }

    /**
     * RUNTIME retention is what lets getAnnotation in getPage find this at run time; without it
     * every page would report as "page".
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PageName {
        String value();
    }

}
