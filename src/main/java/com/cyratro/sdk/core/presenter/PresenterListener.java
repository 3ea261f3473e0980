package com.cyratro.sdk.core.presenter;

import android.content.Context;

import com.cyratro.sdk.core.events.PresenterEvent;

/**
 * Receives a presenter's events. The context is the one the presenter builds its views with.
 */
public abstract class PresenterListener {

    public final Context context;

    public PresenterListener(Context context) {
        this.context = context;
    }

    /**
     * Called once for each event. Implementations pick the events they act on and ignore the rest.
     */
    public abstract void onEvent(PresenterEvent event);
}
