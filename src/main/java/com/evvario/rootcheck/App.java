/*
 * Runs once at process start: it initializes the consent manager first, then the ad SDK with the
 * app id from string resources.
 */
package com.evvario.rootcheck;

import android.app.Application;

import com.cyratro.sdk.core.Ads;
import com.utils.internal.ConsentManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConsentManager.getInstance().init(this);
        Ads.init(this, getString(R.string.sdk_app_id));
    }
}
