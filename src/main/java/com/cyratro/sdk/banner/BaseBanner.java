package com.cyratro.sdk.banner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cyratro.sdk.core.Ads;
import com.cyratro.sdk.core.banner.BannerParser;
import com.cyratro.sdk.core.data.BannerData;
import com.cyratro.sdk.core.types.BannerType;
import com.cyratro.sdk.utils.PlayServicesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Loads one banner of a fixed type from the ad server and keeps the first one that comes back.
 */
public abstract class BaseBanner {

    private static final String TAG = "BaseBanner";

    protected final Context context;
    private final BannerType bannerType;

    /**
     * The loaded banner, null until a load finds one.
     */
    protected BannerData bannerData;

    protected BaseBanner(Context context, BannerType bannerType) {
        this.context = context;
        this.bannerType = bannerType;
    }

    /**
     * Building the URL reads the manifest meta-data, so a missing package entry or an encoding
     * failure ends in onBannerError, and no request is made.
     */
    public void load() {
        String url;
        try {
            url = bannersUrl();
        } catch (PackageManager.NameNotFoundException | UnsupportedEncodingException e) {
            onBannerError(e.toString());
            return;
        }

        new BannerParser(context) {
            @Override
            public void onBannersLoaded(BannerData[] banners) {
                // Only the first non-null banner is kept and reported. An empty array, or one
                // holding only nulls, ends in onNoBanner.
                for (BannerData banner : banners) {
                    if (banner != null) {
                        bannerData = banner;
                        onBannerLoaded(banner);
                        return;
                    }
                }
                onNoBanner();
            }

            @Override
            public void onError(String message) {
                onBannerError(message);
            }
        }.execute(url);
    }

    /**
     * Subclasses override these three hooks to pass the result on. The defaults only log.
     */
    protected void onBannerLoaded(BannerData banner) {
        Log.d(TAG, bannerType.name() + " banner loaded: " + banner.id);
    }

    protected void onNoBanner() {
        Log.d(TAG, "No " + bannerType.name() + " banner");
    }

    protected void onBannerError(String message) {
        Log.w(TAG, bannerType.name() + " banner failed: " + message);
    }

    private String bannersUrl() throws PackageManager.NameNotFoundException, UnsupportedEncodingException {
        String serverUrl = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.cyratro.sdk.SERVER_URL");
        // Each value is URL-encoded as UTF-8, so a space becomes '+' and '&' becomes %26, and
        // neither can break the query.
        return serverUrl + "/banners?type=" + encode(bannerType.getValue())
                + "&appId=" + encode(Ads.getAppId())
                + "&adId=" + encode(PlayServicesUtils.INSTANCE.getAdId());
    }

    // The ad ID is null until its lookup ends; it is then sent empty.
    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
