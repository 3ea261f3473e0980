package com.cyratro.sdk.banner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cyratro.sdk.banner.listener.InterstitialBannerListener;
import com.cyratro.sdk.core.Ads;
import com.cyratro.sdk.core.data.BannerData;
import com.cyratro.sdk.core.events.IntentActions;
import com.cyratro.sdk.core.events.LocalBroadcaster;
import com.cyratro.sdk.core.events.PresenterEvent;
import com.cyratro.sdk.core.presenter.BannerActivity;
import com.cyratro.sdk.core.types.BannerType;

import java.util.UUID;

/**
 * Fullscreen banner shown in BannerActivity. Its events reach the listener through local
 * broadcasts that carry this banner's broadcast id.
 */
public class InterstitialBanner extends BaseBanner {

    private InterstitialBannerListener listener;

    public InterstitialBanner(Context context) {
        super(context, BannerType.ANDROID_FULLSCREEN);
    }

    public void setListener(InterstitialBannerListener listener) {
        this.listener = listener;
    }

    /**
     * These hooks replace the base logging. With no listener set, the result is dropped.
     */
    @Override
    protected void onBannerLoaded(BannerData banner) {
        if (listener != null) {
            listener.onLoaded();
        }
    }

    @Override
    protected void onNoBanner() {
        if (listener != null) {
            listener.onNoAd();
        }
    }

    @Override
    protected void onBannerError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    /**
     * Starts BannerActivity with the loaded banner. Does nothing when no banner is loaded.
     */
    public void show() {
        if (bannerData == null) {
            return;
        }

        // A new id for each show, so receivers left from earlier shows ignore this show's events,
        // and this receiver ignores theirs.
        final String broadcastId = UUID.randomUUID().toString();
        final LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);

        // Registered before the start, so no event of this ad is missed. Events of other ads and
        // the id-less interrupt are ignored.
        broadcaster.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (!broadcastId.equals(intent.getStringExtra(Ads.EXTRA_BROADCAST_ID))) {
                    return;
                }

                String event = intent.getStringExtra("event");
                if (PresenterEvent.OnPresenterShown.name().equals(event)) {
                    if (listener != null) {
                        listener.onShown();
                    }
                } else if (PresenterEvent.OnPresenterClick.name().equals(event)) {
                    if (listener != null) {
                        listener.onClick();
                    }
                } else if (PresenterEvent.OnPresenterClose.name().equals(event)) {
                    // Close is the last event of a show, so the receiver removes itself here and
                    // stops getting events.
                    broadcaster.unregisterReceiver(this);
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            }
        }, new IntentFilter(IntentActions.eventAction()));

        // BannerActivity gets the banner back only by casting this binder to DataBinder.
        Bundle bundle = new Bundle();
        bundle.putBinder(Ads.EXTRA_BINDER_OBJECT, new BannerActivity.DataBinder(bannerData));

        Intent intent = new Intent(context, BannerActivity.class);
        intent.putExtra(Ads.EXTRA_BUNDLE_OBJECT, bundle);
        intent.putExtra(Ads.EXTRA_BROADCAST_ID, broadcastId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
