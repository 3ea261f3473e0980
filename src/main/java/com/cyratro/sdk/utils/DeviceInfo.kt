package com.cyratro.sdk.utils

import android.app.Activity

object DeviceInfo {
    /**
     * True while the activity has not been destroyed.
     */
    @JvmStatic
    fun isActive(activity: Activity): Boolean {
        // Activity.isDestroyed needs API 17 or later.
        return !activity.isDestroyed
    }

    @JvmStatic
    fun isFinishing(activity: Activity): Boolean {
        return activity.isFinishing
    }
}
