package com.cyratro.sdk.utils

import android.content.Context
import android.content.pm.PackageManager

object ClassChecker {
    @JvmStatic
    fun exists(className: String): Boolean {
        return try {
            // Class.forName also initializes the class, so its static initializer runs on the
            // first check.
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        // Also true when only the calling process, not this app, holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}
