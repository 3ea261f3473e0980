package com.cyratro.sdk.banner;

import android.content.Context;

import com.cyratro.sdk.core.types.BannerType;

/**
 * Standard (inline) banner.
 */
public class InlineBanner extends BaseBanner {

    /**
     * Requests banners of the ANDROID_STANDARD type. Loading and the callbacks are all inherited.
     */
    public InlineBanner(Context context) {
        super(context, BannerType.ANDROID_STANDARD);
    }
}
