/*
 * Hosts VAST content in a BannerWebView built from the listener's context. A JsBridge is
 * registered under TAG, and its onReady callback sends OnPresenterReady. load puts the banner HTML
 * into the view. Every navigation the page starts is caught by the WebViewClient, logged, reported
 * as OnPresenterClick and, unless it matches clickUrl, tracked. close forwards OnPresenterClose
 * except for reasons VAST does not use; unload blanks the page and destroy releases the view.
 */
package com.cyratro.sdk.core.presenter.vast;

import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyratro.sdk.core.data.BannerData;
import com.cyratro.sdk.core.events.PresenterEvent;
import com.cyratro.sdk.core.features.bridge.JsBridge;
import com.cyratro.sdk.core.presenter.ContentPresenter;
import com.cyratro.sdk.core.presenter.PresenterListener;
import com.cyratro.sdk.core.presenter.layout.LayoutBehavior;
import com.cyratro.sdk.core.types.BannerCloseReason;
import com.cyratro.sdk.tracking.ClickTracker;
import com.cyratro.sdk.utils.ClickLogger;
import com.cyratro.sdk.view.BannerWebView;

/**
 * Video Ad Serving Template presenter
 */
public final class VastPresenter implements ContentPresenter {

    /**
     * Also the name under which the page reaches the bridge object, and the name removeBridge
     * removes.
     */
    private static final String TAG = "VastBridge";

    private final BannerData bannerData;
    private final PresenterListener presenterListener;

    private final BannerWebView webView;

    public VastPresenter(final PresenterListener listener, BannerData bannerData) {
        this.bannerData = bannerData;
        this.presenterListener = listener;

        webView = new BannerWebView(listener.context);
        webView.setWebChromeClient(new WebChromeClient());

        webView.addJavascriptInterface(new JsBridge(new JsBridge.JsBridgeListener() {
            @Override
            public void onReady() {
                listener.onEvent(PresenterEvent.OnPresenterReady);
            }
        }), TAG);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();
                // Takes focus on press or release if the view lacks it. Returning false leaves the
                // touch to the WebView's normal handling.
                if ((action == MotionEvent.ACTION_DOWN ||
                        action == MotionEvent.ACTION_UP) && !view.hasFocus()) {
                    view.requestFocus();
                }
                return false;
            }
        });

        // Both clients route every URL to handleUrlLoad; the choice depends only on the API level.
        webView.setWebViewClient(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? modernClient : legacyClient);
    }

    /**
     * Handle ad url click
     *
     * @param adUrl url
     */
    private void handleAdClick(String adUrl) {

        // Log
        ClickLogger.logClick(presenterListener.context, adUrl);

        // click event
        presenterListener.onEvent(PresenterEvent.OnPresenterClick);

        // url pass
        if (TextUtils.isEmpty(this.bannerData.clickUrl)
                || adUrl.equalsIgnoreCase(this.bannerData.clickUrl)) {
            // No tracking when clickUrl is empty or is the clicked URL itself, compared ignoring
            // case.
            return;
        }

        // click tracking
        ClickTracker.getInstance().track(this.bannerData.clickUrl);
    }

    /**
     * Always returns true, so the WebView never navigates on its own. Logging and the click event
     * happen for every URL, but only a different, non-empty clickUrl gets tracked. For example,
     * clickUrl "Ad" with url "ad" tracks nothing, while url "other" tracks "Ad", not the URL
     * clicked.
     */
    private boolean handleUrlLoad(String url) {
        // log
        ClickLogger.logClick(presenterListener.context, url);

        // click event
        presenterListener.onEvent(PresenterEvent.OnPresenterClick);

        // url pass
        if (TextUtils.isEmpty(bannerData.clickUrl)
                || url.equalsIgnoreCase(bannerData.clickUrl)) {
            return true;
        }

        // click tracking
        ClickTracker.getInstance().track(bannerData.clickUrl);
        return true;
    }

    @Override
    public void removeBridge() {
        webView.removeJavascriptInterface(TAG);
    }

    @Override
    public View getView() {
        return this.webView;
    }

    @Override
    public void unload() {
        // The chrome client is dropped and the page replaced with a blank one before loading
        // stops.
        webView.setWebChromeClient(null);
        webView.loadUrl("about:blank");
        webView.stopLoading();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }


    // JS side
    @Override
    public void load(BannerData data) {
        // load data on webview
        webView.loadDataWithBaseURL("https://ads-content.example", data.content, "text/html", "UTF-8", null);
    }

    @Override
    public void close(BannerCloseReason reason) {
        // BACKKEY, ORIENTATION_CHANGE and CONTAINER_UPDATE are ignored; any other reason sends
        // OnPresenterClose. A null reason throws NullPointerException at the switch.
        switch (reason) {
            case BACKKEY:
            case ORIENTATION_CHANGE:
            case CONTAINER_UPDATE:
                // Not used for VAST
                return;
        }
        presenterListener.onEvent(PresenterEvent.OnPresenterClose);
    }

    /**
     * The same view as getView, typed as WebView.
     */
    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public void setLayoutBehavior(LayoutBehavior behavior) {
        webView.setLayoutBehavior(behavior);
    }

    // Listeners
    private WebViewClient modernClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlLoad(url);
        }
    };

    @SuppressWarnings ("deprecation")
    private WebViewClient legacyClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlLoad(url);
        }
    };
}
