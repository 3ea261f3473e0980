/*
 * Positions a view the same way as BannerLayout and also exposes getInfo to the page's JavaScript.
 * getInfo describes banner and screen size in density-independent units, plus the top and left
 * offsets that center the banner on screen.
 */
package com.cyratro.sdk.core.presenter.layout;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.cyratro.sdk.core.types.BannerType;

import org.json.JSONException;
import org.json.JSONObject;

public final class BorderBannerLayout extends LayoutBehavior {

    private Runnable layoutUpdater = new Runnable() {
        @Override
        public void run() {

            // size
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) width;
            params.height = (int) height;
            view.setLayoutParams(params);

            // coordinate
            view.setX(x);
            view.setY(y);
        }
    };

    final View view;

    private final String bannerType;
    /**
     * Stored as floats so the divisions in getInfo keep fractions.
     */
    private final float bannerWidth;
    private final float bannerHeight;
    private final float screenWidth;
    private final float screenHeight;


    public BorderBannerLayout(View view,
                              BannerType bannerType,
                              int bannerWidth,
                              int bannerHeight,
                              int screenWidth,
                              int screenHeight) {

        super(view.getContext().getResources().getDisplayMetrics().density);
        this.view = view;

        // Kept as the enum's name so it can go into the JSON as a string.
        this.bannerType = bannerType.name();
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public String getName() {
        return "Border";
    }

    @Override
    public Runnable getLayoutUpdater() {
        return layoutUpdater;
    }

    /**
     * Callable from JavaScript but ignores its argument.
     */
    @Deprecated
    @JavascriptInterface
    @SuppressWarnings ("unused")
    public void setAnimationId(int interval) {
    }

    @JavascriptInterface
    @SuppressWarnings({"unused", "Duplicates"})
    public String getInfo() throws JSONException {

        // Every pixel size is divided by the density, e.g. 1080 pixels at density 2.0 is 540.
        float ratio = this.density;

        JSONObject object = new JSONObject();
        object.put("bannerWidth", bannerWidth / ratio);
        object.put("bannerHeight", bannerHeight / ratio);
        object.put("screenWidth", screenWidth / ratio);
        object.put("screenHeight", screenHeight / ratio);
        // Half the free space, in the same units: screen 1920 and banner 1000 at density 2.0 give
        // (1920-1000)/2/2 = 230. A banner larger than the screen gives a negative offset.
        object.put("top", (screenHeight - bannerHeight) / 2.0f / ratio);
        object.put("left", (screenWidth - bannerWidth) / 2.0f / ratio);
        object.put("ratio", ratio);
        object.put("bannerType", bannerType);
        object.put("ver", 138);

        return object.toString();
    }
}
