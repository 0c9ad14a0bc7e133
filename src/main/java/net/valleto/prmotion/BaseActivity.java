/*
 * Base for the app's screens: it reports page entry, resume, pause and time-to-back to Tracker,
 * keyed by a page name that each subclass supplies through the PageName annotation.
 */
package net.valleto.prmotion;

import android.app.Activity;
import android.os.Bundle;

import com.bralerix.datacollect.sdk.Agent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.valleto.event.Tracker;

public class BaseActivity extends Activity {

    private String mPageName;
    private long mTime;

    /**
     * RUNTIME retention is needed because getPage reads the annotation by reflection; without it
     * getAnnotation returns null and every page is named "page".
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PageName {
        String value();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTime = System.currentTimeMillis();
        Tracker.onEvent(this, getPage(), "page_enter");
        Bundle params = new Bundle();
        params.putString("launch_type", "app");
        params.putString("page_name", getPage());
        Agent.doUse(params);

    }


    @Override
    protected void onResume() {
        super.onResume();
        Tracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tracker.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event label is the milliseconds between onCreate and the back press, e.g. 4250 for a
        // screen left after 4.25 seconds.
        Tracker.onEvent(this, getPage(),
                String.valueOf(System.currentTimeMillis() - mTime));
    }

    /**
     * Looks up the annotation on the runtime subclass only on the first call and caches the result
     * in mPageName.
     */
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
