package com.cyratro.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.cyratro.sdk.core.presenter.layout.LayoutBehavior;

/**
 * The WebView banners are shown in, with JavaScript enabled.
 */
public class BannerWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BannerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Lets the page reach the behaviour under its own name.
     */
    @SuppressLint("JavascriptInterface")
    public void setLayoutBehavior(LayoutBehavior behavior) {
        // getName decides the script name, so a second behaviour with the same name replaces the
        // first. The page sees the object only from its next page load.
        addJavascriptInterface(behavior, behavior.getName());
    }
}
