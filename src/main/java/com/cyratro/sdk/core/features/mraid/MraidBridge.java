package com.cyratro.sdk.core.features.mraid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads MRAID content into a WebView and passes the page's mraid calls to the listeners.
 */
public final class MraidBridge {

    /**
     * Name the mraid script uses to reach the native side. destroy removes it under the same name.
     */
    private static final String BRIDGE_NAME = "mraidBridge";

    /**
     * Defines window.mraid before the ad content runs.
     */
    private static final String MRAID_SCRIPT = "<script>window.mraid = {"
            + "close: function() { " + BRIDGE_NAME + ".close(); },"
            + "open: function(url) { " + BRIDGE_NAME + ".open(url); }"
            + "};</script>";

    private final Activity activity;
    private final MraidListener listener;
    private final MraidActionListener actionListener;
    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean loaded;

    /**
     * @param baseUrl   base URL of the content; null loads it as about:blank
     * @param content   the ad's HTML
     * @param jsSources script URLs included before the content
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public MraidBridge(Activity activity,
                       String baseUrl,
                       String content,
                       String[] jsSources,
                       MraidListener listener,
                       MraidActionListener actionListener) {
        this.activity = activity;
        this.listener = listener;
        this.actionListener = actionListener;

        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before the content loads, so the page's scripts can call mraidBridge from the
        // start.
        webView.addJavascriptInterface(new NativeBridge(), BRIDGE_NAME);
        webView.setWebViewClient(new BridgeClient());

        // The mraid script comes first, then each external script in array order, then the
        // content, so window.mraid exists before any ad code runs.
        StringBuilder html = new StringBuilder(MRAID_SCRIPT);
        for (String source : jsSources) {
            html.append("<script src=\"").append(source).append("\"></script>");
        }
        html.append(content);

        // Relative script sources and links in the content resolve against baseUrl.
        webView.loadDataWithBaseURL(baseUrl, html.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Puts the WebView on the activity's screen.
     */
    public void show() {
        // setContentView replaces the activity's whole view tree with the WebView.
        activity.setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        // The interface is removed before the WebView is destroyed. After destroy, the bridge must
        // not be shown again.
        webView.removeJavascriptInterface(BRIDGE_NAME);
        webView.destroy();
    }

    /**
     * Reached by the page as mraidBridge. Page script calls it on a background thread, so each
     * call is passed on on the main thread. Public so reflection from any package can call it.
     */
    public final class NativeBridge {

        @JavascriptInterface
        public void close() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onClose();
                }
            });
        }

        @JavascriptInterface
        public void open(final String url) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionListener.onOpen(url);
                }
            });
        }
    }

    private final class BridgeClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reported once, for the first page the content loads.
            if (!loaded) {
                // WebViewClient callbacks run on the main thread, which is the only thread that
                // reads or writes this flag.
                loaded = true;
                listener.onLoaded(MraidBridge.this);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every reported error calls onFailure. The loaded flag is not checked, so this can
            // also come after onLoaded.
            listener.onFailure();
        }

        // The page's own link clicks open through the action listener instead of the WebView.
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            actionListener.onOpen(url);
            // Returning true stops the WebView from loading the URL itself.
            return true;
        }

        /**
         * From API 24 the WebView calls this overload instead of the string one, so both must open
         * through actionListener.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            actionListener.onOpen(request.getUrl().toString());
            return true;
        }
    }
}
