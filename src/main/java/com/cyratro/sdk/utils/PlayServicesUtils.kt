/*
 * Looks up the device advertising ID and limit-ad-tracking flag once, off the main thread, and
 * caches both in synchronized properties. init reports the outcome through the listener:
 * unavailable when the Play Services client class is absent or the lookup fails, with an empty ID
 * cached in both cases, and available once an ID is cached.
 */
package com.cyratro.sdk.utils

import android.content.Context
import android.os.AsyncTask
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.cyratro.sdk.core.Ads

object PlayServicesUtils {
    @get:Synchronized
    var adId: String? = null
        private set

    @get:Synchronized
    var isLimitAdTrackingEnabled: Boolean = false
        private set

    private val isPlayServicesAdIdMissing: Boolean

    init {
        // Checked once, when the object is first accessed, so later init calls skip the class
        // lookup.
        isPlayServicesAdIdMissing = !ClassChecker.exists("com.google.android.gms.ads.identifier.AdvertisingIdClient")
    }

    @Synchronized
    fun init(context: Context, listener: Ads.BannerLoadListener) {
        if (isPlayServicesAdIdMissing) {
            adId = ""
            isLimitAdTrackingEnabled = false
            listener.onUnavailable()
            return
        }
        // A cached value answers immediately, without starting another background task.
        if (null != adId) {
            listener.onAvailable()
            return
        }
        if (adId == null) {
            AdIdFetchTask(context, listener).execute()
        }
    }

    private class AdIdFetchTask(private val context: Context, private val listener: Ads.BannerLoadListener) : AsyncTask<Void, Void, AdvertisingIdClient.Info?>() {
        override fun doInBackground(vararg params: Void): AdvertisingIdClient.Info? {
            var info: AdvertisingIdClient.Info? = null
            try {
                // This call blocks, so it runs in doInBackground; any exception it throws becomes
                // a null result.
                info = AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
            } catch (ignore: Exception) {
            }

            return info
        }

        /**
         * Runs on the main thread, so the cached values are set there before the listener is told.
         */
        override fun onPostExecute(info: AdvertisingIdClient.Info?) {
            if (info == null) {
                PlayServicesUtils.adId = ""
                PlayServicesUtils.isLimitAdTrackingEnabled = false
                listener.onUnavailable()
                return
            }
            PlayServicesUtils.adId = info.id
            PlayServicesUtils.isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled
            listener.onAvailable()
        }
    }
}
