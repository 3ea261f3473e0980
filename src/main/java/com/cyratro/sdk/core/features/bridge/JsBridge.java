package com.cyratro.sdk.core.features.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The object page scripts reach as VastBridge.
 */
public final class JsBridge {

    /**
     * Implemented by whoever waits for the page to report that it is ready.
     */
    public interface JsBridgeListener {
        void onReady();
    }

    private final JsBridgeListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge(JsBridgeListener listener) {
        this.listener = listener;
    }

    /**
     * Called from page script on a background thread; the listener is called on the main thread.
     */
    @JavascriptInterface
    public void ready() {
        // Posting moves the call off the script thread, so the listener always runs on the main
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }
}
