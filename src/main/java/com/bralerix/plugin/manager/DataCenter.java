/*
 * requestWithCheck gates loading on two flags, fetches and parses the feed on a new background
 * thread, then posts to the main looper to set the flags, groupId and DataManager's lists. After a
 * failure only mLoading is cleared, so a later call fetches again; after a success every later
 * call returns at once.
 */
package com.bralerix.plugin.manager;

import android.os.Handler;
import android.os.Looper;

import com.bralerix.plugin.request.model.Item;
import com.bralerix.plugin.ui.data.DataManager;
import com.common.util.LOG;
import com.google.gson.Gson;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Loads the theme feed ({"groupId": "...", "preview": [items], "recommend": [items]}) from the
 * string resource theme_feed_url once, and hands its lists to DataManager on the main thread.
 */
public class DataCenter {

    private static DataCenter mInstance;

    /**
     * Null until a load succeeds; written on the main thread with the lists.
     */
    public String groupId;

    private final Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // Both flags are read and written on the main thread only.
    private boolean mLoading;
    private boolean mLoaded;

    public static DataCenter getInstance() {
        if (mInstance == null) {
            mInstance = new DataCenter();
        }
        return mInstance;
    }

    public Gson getGson() {
        return mGson;
    }

    public void requestWithCheck() {
        // A call while a fetch is running, or after one has succeeded, does nothing.
        if (mLoaded || mLoading) {
            return;
        }
        mLoading = true;
        final String url = App.getContext().getString(R.string.theme_feed_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Feed feed = fetch(url);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoading = false;
                            mLoaded = true;
                            groupId = feed.groupId;
                            DataManager.getInstance().setData(index(feed.preview), index(feed.recommend));
                        }
                    });
                } catch (Exception e) {
                    LOG.e("theme feed failed: " + e);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoading = false;
                        }
                    });
                }
            }
        }, "theme-feed").start();
    }

    private Feed fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The reader is closed by try-with-resources before the finally block disconnects.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return mGson.fromJson(reader, Feed.class);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes each item's index into mOriginPosition, so [a, b, c] gets 0, 1, 2, and returns the
     * same list changed in place.
     */
    private static List<Item> index(List<Item> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).mOriginPosition = i;
        }
        return items;
    }

    /**
     * Gson fills the fields by name from the JSON keys; a key missing from the JSON leaves its
     * field null.
     */
    private static class Feed {
        String groupId;
        List<Item> preview;
        List<Item> recommend;
    }
}
