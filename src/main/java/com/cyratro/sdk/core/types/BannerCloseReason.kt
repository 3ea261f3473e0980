package com.cyratro.sdk.core.types

/**
 * Why a presenter is closed. INTERRUPT is used when Ads reports that no activity is started any more.
 */
enum class BannerCloseReason {
    BACKKEY,
    ORIENTATION_CHANGE,
    CONTAINER_UPDATE,
    INTERRUPT
}
