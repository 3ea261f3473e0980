package com.cyratro.sdk.banner.listener;

import androidx.annotation.NonNull;

/**
 * Callbacks of an InterstitialBanner, all on the main thread.
 */
public interface InterstitialBannerListener {
    /**
     * onLoaded, onNoAd and onError answer load(). onShown, onClick and onClose follow show().
     */
    void onLoaded();

    void onShown();

    void onClick();

    void onClose();

    void onError(@NonNull String message);

    void onNoAd();
}
