package com.cyratro.sdk.core.presenter;

import android.view.View;

import com.cyratro.sdk.core.data.BannerData;
import com.cyratro.sdk.core.presenter.layout.LayoutBehavior;
import com.cyratro.sdk.core.types.BannerCloseReason;

/**
 * A presenter that shows banner content in a view of its own.
 */
public interface ContentPresenter {

    void removeBridge();

    View getView();

    void unload();

    void destroy();

    void load(BannerData data);

    /**
     * The reason names what caused the close, for example INTERRUPT when Ads reports that no
     * activity is started any more.
     */
    void close(BannerCloseReason reason);

    void setLayoutBehavior(LayoutBehavior behavior);
}
