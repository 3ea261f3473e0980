package com.cyratro.sdk.core.presenter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A presenter that shows a banner inside an activity; the activity forwards its lifecycle calls.
 */
public interface BannerPresenter {

    /**
     * BannerActivity calls each of these from its own callback of the same name.
     */
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onUserLeaveHint();

    ViewGroup getContainer(Activity activity);
}
