/*
 * Positions a close-button view the same way as the other layouts. It lets the page's JavaScript
 * close the presenter by forwarding OnPresenterClose to the presenter listener.
 */
package com.cyratro.sdk.core.presenter.layout;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.cyratro.sdk.core.events.PresenterEvent;
import com.cyratro.sdk.core.presenter.PresenterListener;

public final class CloseButtonLayout extends LayoutBehavior {

    private final PresenterListener presenterListener;

    private Runnable layoutUpdater = new Runnable() {
        @Override
        public void run() {

            // size
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) width;
            params.height = (int) height;
            view.setLayoutParams(params);

            // coordinate
            view.setX(x);
            view.setY(y);
        }
    };

    final View view;

    public CloseButtonLayout(View view, PresenterListener presenterListener) {
        super(view.getContext().getResources().getDisplayMetrics().density);
        this.view = view;
        this.presenterListener = presenterListener;
    }

    @Override
    public String getName() {
        return "Close";
    }

    @Override
    public Runnable getLayoutUpdater() {
        return layoutUpdater;
    }

    /**
     * The success argument is not read, so every call closes. As a JavaScript interface method it
     * runs on the WebView's bridge thread, not the main thread.
     */
    @JavascriptInterface
    public void close(String success) {
        presenterListener.onEvent(PresenterEvent.OnPresenterClose);
    }

}
