// Stand-in for the StartApp SDK's StartAppAd (an outside ad service no registry here serves).
// Loading answers on the main thread: an ad once StartAppSDK.init was called, a failure before.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd {

    public enum AdMode {
        FULLPAGE
    }

    private static boolean splashDisabled;

    private Ad ad;
    private boolean received;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public static boolean isSplashDisabled() {
        return splashDisabled;
    }

    /**
     * Unlike the real SDK, nothing is fetched: the answer rests only on isInitialized at this
     * call.
     */
    public void loadAd(AdMode adMode, final AdEventListener listener) {
        final Ad loaded = new Ad();
        final boolean ready = StartAppSDK.isInitialized();
        ad = loaded;
        received = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    received = true;
                    listener.onReceiveAd(loaded);
                } else {
                    listener.onFailedToReceiveAd(loaded);
                }
            }
        });
    }

    public void showAd(final AdDisplayListener listener) {
        final Ad shown = ad;
        final boolean displayed = received;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (displayed) {
                    listener.adDisplayed(shown);
                } else {
                    listener.adNotDisplayed(shown);
                }
            }
        });
    }
}
