package com.cyratro.sdk.banner;

import android.content.Context;

import com.cyratro.sdk.core.types.BannerType;

/**
 * Video banner.
 */
public class VideoBanner extends BaseBanner {

    /**
     * Requests banners of the ANDROID_VIDEO type. Loading and the callbacks are all inherited.
     */
    public VideoBanner(Context context) {
        super(context, BannerType.ANDROID_VIDEO);
    }
}
