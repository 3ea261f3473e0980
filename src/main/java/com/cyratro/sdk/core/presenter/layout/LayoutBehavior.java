package com.cyratro.sdk.core.presenter.layout;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Base of the layouts a page drives through a JavaScript interface. The page passes dp; the
 * size and position are kept in pixels and applied by getLayoutUpdater() on the main thread.
 */
public abstract class LayoutBehavior {

    protected final float density;

    protected float width;
    protected float height;
    protected float x;
    protected float y;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LayoutBehavior(float density) {
        this.density = density;
    }

    /**
     * The name the page reaches this behaviour under.
     */
    public abstract String getName();

    public abstract Runnable getLayoutUpdater();

    /**
     * Called from page script on a background thread.
     */
    @JavascriptInterface
    public void setSize(float widthDp, float heightDp) {
        // Example: at density 2.0, setSize(160, 90) stores 320 by 180 pixels.
        width = widthDp * density;
        height = heightDp * density;
        // Each call posts its own run of the updater. Calls are not merged, so two quick calls
        // apply two updates.
        mainHandler.post(getLayoutUpdater());
    }

    /**
     * Called from page script on a background thread.
     */
    @JavascriptInterface
    public void setPosition(float xDp, float yDp) {
        x = xDp * density;
        y = yDp * density;
        mainHandler.post(getLayoutUpdater());
    }
}
