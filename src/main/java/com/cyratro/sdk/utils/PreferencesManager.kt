package com.cyratro.sdk.utils

import android.content.Context
import android.preference.PreferenceManager

object PreferencesManager {
    fun remove(context: Context, key: String) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        val editor = sp.edit()
        editor.remove(key)
        editor.apply()
    }

    fun <T> set(context: Context, key: String, value: T) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        sp.edit().run {
            // Other types, including null, are not stored, but apply() still runs.
            when (value) {
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
            }
            apply()
        }
    }

    fun <T> get(context: Context, key: String, defaultValue: T): T {
        val sp = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        // The default's runtime type chooses the getter; a key stored under another type makes
        // SharedPreferences throw ClassCastException. A null default reads whatever is stored under
        // the key, or null when nothing is.
        val returnValue = when (defaultValue) {
            is Boolean -> sp.getBoolean(key, defaultValue)
            is String -> sp.getString(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            null -> sp.all[key]
            else -> defaultValue
        }

        @Suppress("UNCHECKED_CAST")
        return returnValue as T
    }
}
