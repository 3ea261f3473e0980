/*
 * Moves and sizes one view from the width, height, x and y inherited from LayoutBehavior, through
 * the Runnable returned by getLayoutUpdater. The view's screen density goes to the base class.
 */
package com.cyratro.sdk.core.presenter.layout;

import android.view.View;
import android.view.ViewGroup;

public final class BannerLayout extends LayoutBehavior {

    private Runnable layoutUpdater = new Runnable() {
        @Override
        public void run() {

            // size
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The cast truncates, so 120.9 becomes 120 pixels.
            params.width = (int) width;
            params.height = (int) height;
            view.setLayoutParams(params);

            // coordinate
            view.setX(x);
            view.setY(y);
        }
    };

    final View view;

    public BannerLayout(View view) {
        super(view.getContext().getResources().getDisplayMetrics().density);
        this.view = view;
    }

    @Override
    public String getName() {
        return "Banner";
    }

    @Override
    public Runnable getLayoutUpdater() {
        return layoutUpdater;
    }
}
