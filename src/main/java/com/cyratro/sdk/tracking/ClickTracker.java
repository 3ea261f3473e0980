package com.cyratro.sdk.tracking;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hits tracking URLs one after another on a single background thread.
 */
public final class ClickTracker {

    private static final String TAG = "ClickTracker";

    private static ClickTracker instance;

    /**
     * With one thread, URLs are hit in the order they were queued, and a slow URL delays every
     * later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ClickTracker() {}

    /**
     * Synchronized so only one instance, and so one worker thread, is ever made.
     */
    public static synchronized ClickTracker getInstance() {
        if (instance == null) {
            instance = new ClickTracker();
        }
        return instance;
    }

    public void track(final String url) {
        // Nothing to hit
        if (TextUtils.isEmpty(url)) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                request(url);
            }
        });
    }

    /**
     * Each URL is queued on its own. track(String) skips null and empty entries.
     */
    public void track(List<String> urls) {
        for (String url : urls) {
            track(url);
        }
    }

    /**
     * GETs the URL and reads the answer to its end. Failures are only logged.
     */
    private static void request(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Asking for the code sends the request. For a status of 400 or above, getInputStream
            // throws, so the URL is logged as failed.
            int code = connection.getResponseCode();
            InputStream in = connection.getInputStream();
            try {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // drain
                }
            } finally {
                in.close();
            }
            Log.d(TAG, "Tracked " + url + " -> " + code);
        } catch (Exception e) {
            Log.w(TAG, "Tracking failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
