package com.cyratro.sdk.utils

import android.content.Context
import android.util.Log

object ClickLogger {
    private const val TAG = "ClickLogger"

    /**
     * Where a banner's link opens: inside the app or in another app.
     */
    enum class OpenMode {
        Internal,
        External
    }

    @JvmStatic
    fun logClick(context: Context, url: String) {
        // Logged at info level, so the package name and the full URL appear in the log.
        Log.i(TAG, "Click in ${context.packageName}: $url")
    }
}
