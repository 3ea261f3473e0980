package com.cyratro.sdk.core.features.mraid;

/**
 * State of the MRAID content: loaded, failed or closed by the page.
 */
public interface MraidListener {

    void onFailure();

    void onClose();

    /**
     * Hands over the bridge so the caller can show it once the content has loaded.
     */
    void onLoaded(MraidBridge bridge);
}
