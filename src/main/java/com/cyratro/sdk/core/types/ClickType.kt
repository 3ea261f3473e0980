package com.cyratro.sdk.core.types

import java.util.Locale

enum class ClickType(val value: String) {
    UNDEFINED("UNDEFINED"),
    TRACKING("TRACKING"),
    REDIRECT("REDIRECT"),
    AUTOCLICK("AUTOCLICK");

    companion object {
        @JvmStatic
        fun from(serverType: String): ClickType {
            return if (
                values().any { it.name == serverType.toUpperCase(
                    Locale.ROOT
                ) }
            )
                values().first { it.name == serverType.toUpperCase(
                    Locale.ROOT
                ) }
            else
                UNDEFINED
        }
    }
}
