package com.cyratro.sdk.core.data

import android.content.Context

/**
 * Data that applies its effect using a Context when execute is called.
 */
interface ExecutableData {
    fun execute(context: Context)
}
