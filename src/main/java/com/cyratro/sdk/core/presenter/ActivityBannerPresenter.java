/*
 * Shows banner HTML inside an activity through an MraidBridge. The constructor paints the window
 * white, checks that the activity is usable and online, requires every BannerData field, then
 * builds the bridge. The bridge listener shows the ad once loaded and finishes the activity on
 * close. Opening a URL launches a view intent and passes the click URL and event URLs to
 * ClickTracker. The lifecycle hooks do nothing, getContainer returns null, and destroy releases
 * the bridge if one was built.
 */
package com.cyratro.sdk.core.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.cyratro.sdk.core.data.BannerData;
import com.cyratro.sdk.core.features.mraid.MraidActionListener;
import com.cyratro.sdk.core.features.mraid.MraidBridge;
import com.cyratro.sdk.core.features.mraid.MraidListener;
import com.cyratro.sdk.tracking.ClickTracker;
import com.cyratro.sdk.utils.ClassChecker;
import com.cyratro.sdk.utils.DeviceInfo;

import java.util.List;

/**
 * Activity mode presenter
 */
public final class ActivityBannerPresenter implements BannerPresenter {

    /**
     * Stays null whenever the constructor returns before building the bridge, which is why destroy
     * checks it.
     */
    private MraidBridge mraidBridge;

    public ActivityBannerPresenter(Activity activity, BannerData bannerData) {
        // Done before any check, so the window is white even on the early exits below.
        activity.getWindow().getDecorView().setBackgroundColor(Color.WHITE);

        // These two early returns leave the activity open and mraidBridge null.
        if (!DeviceInfo.isActive(activity) || DeviceInfo.isFinishing(activity)) {
            return;
        }

        if (!isInternetConnected(activity)) {
            return;
        }

        // Unlike the checks above, a missing intent closes the activity.
        if (activity.getIntent() == null) {
            activity.finish();
            return;
        }

        String adContent = bannerData.content;
        String adClickUrl = bannerData.clickUrl;
        List<String> eventUrls = bannerData.eventUrls;
        List<String> jsSources = bannerData.jsSources;
        String baseUrl = bannerData.baseUrl;

        // jsSources and baseUrl are only null-checked here, yet a null in either still finishes
        // the activity.
        if (adContent == null || adClickUrl == null || eventUrls == null || jsSources == null || baseUrl == null) {
            activity.finish();
            return;
        }

        this.mraidBridge = new MraidBridge(
                activity,
                null,
                adContent,
                EMPTY_STRINGS,
                new MraidListener() {

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onClose() {
                        activity.finish();
                    }

                    @Override
                    public void onLoaded(MraidBridge bridge) {
                        // The bridge is shown only after it reports its content loaded; onFailure
                        // leaves the activity as it is.
                        bridge.show();
                    }
                }, new MraidActionListener() {

                    @Override
                    public void onOpen(String url) {
                        // The click is tracked even when no app can open the URL.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                        }

                        // Both the single click URL and the list of event URLs go to the same
                        // ClickTracker.
                        ClickTracker.getInstance().track(adClickUrl);
                        ClickTracker.getInstance().track(eventUrls);
                    }

                    @Override
                    public void onReplay() {
                    }

                    @Override
                    public void onVolumeOn() {
                    }

                    @Override
                    public void onSeek() {
                    }

                    @Override
                    public void onAudible() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public ViewGroup getContainer(Activity activity) {
        return null;
    }

    /**
     * One shared zero-length array passed to every bridge.
     */
    private static final String[] EMPTY_STRINGS = new String[0];

    // Without the network state permission the connection is assumed to be available
    private boolean isInternetConnected(Activity activity) {
        if (!ClassChecker.hasPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like a missing permission: assumed connected.
        if (connectivityManager == null) {
            return true;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // Only here can the result be false, e.g. when there is no active network at all.
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    public void destroy() {
        // Does nothing when the constructor exited early and no bridge exists.
        if (mraidBridge != null) {
            mraidBridge.destroy();
        }
    }
}
