package com.cyratro.sdk.core.types

import java.util.Locale

enum class BannerType(val value: String) {
    ANDROID_VIDEO_FULLSCREEN("ANDROID_VIDEO_FULLSCREEN"),
    ANDROID_VIDEO_STANDARD("ANDROID_VIDEO_STANDARD"),
    ANDROID_FULLSCREEN("ANDROID_FULLSCREEN"),
    SQUARE("ANDROID_SQUARE"),
    ANDROID_STANDARD("ANDROID_STANDARD"),
    BOTTOM_SCREEN("BOTTOM_SCREEN"),
    LINK("ANDROID_LINK"),
    NOTIFICATION("ANDROID_NOTIFICATION"),
    OFFER("ANDROID_OFFER"),
    ANDROID_VIDEO("ANDROID_VIDEO"),
    ANDROID_MRAID("ANDROID_MRAID"),
    ANY("ANDROID_ANY"),
    NONE("NONE");
    companion object {
        @JvmStatic
        fun from(serverType: String): BannerType {
            return if (
                values().any { it.value == serverType.toUpperCase(
                    Locale.ROOT
                ) }
            )
                values().first { it.value == serverType.toUpperCase(
                    Locale.ROOT
                ) }
            else
                BannerType.NONE
        }
    }
}
