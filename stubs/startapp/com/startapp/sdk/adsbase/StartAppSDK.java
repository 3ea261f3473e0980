// Stand-in for the StartApp SDK's StartAppSDK (an outside ad service no registry here serves).
// It keeps what the app hands it so the app's code runs and tests can read it back.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.content.SharedPreferences;

public class StartAppSDK {

    private static String consentType;
    private static long consentTimestamp;
    private static boolean consentEnabled;
    private static String appId;
    private static boolean initialized;

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        StartAppSDK.consentType = consentType;
        StartAppSDK.consentTimestamp = timestamp;
        StartAppSDK.consentEnabled = enabled;
    }

    public static SharedPreferences getExtras(Context context) {
        return context.getSharedPreferences("startapp_extras", Context.MODE_PRIVATE);
    }

    /**
     * Only stores the id and a flag; context and returnAdsEnabled go unused, unlike the real SDK.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
        initialized = true;
    }

    public static String getConsentType() {
        return consentType;
    }

    public static long getConsentTimestamp() {
        return consentTimestamp;
    }

    public static boolean isConsentEnabled() {
        return consentEnabled;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
