package com.cyratro.sdk.core.features.mraid;

/**
 * Actions the MRAID content asks for.
 */
public interface MraidActionListener {

    /**
     * Receives the URL the page asked for, from mraid.open or from a link click in the page.
     */
    void onOpen(String url);

    void onReplay();

    void onVolumeOn();

    void onSeek();

    void onAudible();

    void onFinish();
}
