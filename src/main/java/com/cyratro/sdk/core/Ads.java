/*
 * Keeps the app id and a list of banners waiting to load, and hooks into the application's
 * activity lifecycle. init stores the id, starts PlayServicesUtils with a listener that loads
 * every queued banner on either outcome, and registers one shared set of lifecycle callbacks.
 * Those callbacks record whether each activity instance is started or stopped. When an activity
 * stops and none of the tracked ones is still started, they send a local presenter-interrupt
 * broadcast.
 */
package com.cyratro.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyratro.sdk.banner.InlineBanner;
import com.cyratro.sdk.banner.InterstitialBanner;
import com.cyratro.sdk.banner.VideoBanner;
import com.cyratro.sdk.core.events.IntentActions;
import com.cyratro.sdk.core.events.LocalBroadcaster;
import com.cyratro.sdk.core.events.PresenterEvent;
import com.cyratro.sdk.utils.PlayServicesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ads {
	public static final String EXTRA_BINDER_OBJECT = "binder_object";
	public static final String EXTRA_BUNDLE_OBJECT = "bundle_object";
	
	public static final String EXTRA_VAST_CONTENT = "vast_content";
	public static final String EXTRA_BANNER_DATA = "banner_data";
	public static final String EXTRA_BANNER_CLOSE = "banner_close";
	public static final String EXTRA_APP_ORIENTATION = "app_orientation";

    public static final String EXTRA_BROADCAST_ID = "broadcast_id";

    /**
     * Two outcomes of the Play services setup. init reacts to both by loading the queued banners,
     * so banners load whether or not the services are available.
     */
    public interface BannerLoadListener {
        void onAvailable();

        void onUnavailable();
    }

    //APP ID
	private volatile static String appId;

    private Ads() {}

    public static String getAppId() {
        return appId;
    }

    /**
     * Accepts any object, but loadBanners only loads InterstitialBanner, InlineBanner and
     * VideoBanner instances and skips the rest. Entries stay in the list after they are loaded.
     */
    private static final List<Object> pendingBanners = new ArrayList<>();

    public static void addBanner(Object banner) {
        pendingBanners.add(banner);
    }

    private static void loadBanners() {
        for (Object banner : pendingBanners) {
            if (banner instanceof InterstitialBanner) {
                ((InterstitialBanner) banner).load();
            } else if (banner instanceof InlineBanner) {
                ((InlineBanner) banner).load();
            } else if (banner instanceof VideoBanner) {
                ((VideoBanner) banner).load();
            }
        }
    }

	/**
	 * appId is set before Play services setup starts, so it is already readable when the listener
	 * triggers loadBanners.
	 */
	public static void init(Context context, String appId) {
		Ads.appId = appId;
        PlayServicesUtils.INSTANCE.init(
                context.getApplicationContext(),
                new BannerLoadListener() {
                    @Override
                    public void onAvailable() {
                        loadBanners();
                    }

                    @Override
                    public void onUnavailable() {
                        loadBanners();
                    }
                }
        );
        reregisterCallbacks(context, activityCallbacks);
	}

	private static void reregisterCallbacks(Context context, Application.ActivityLifecycleCallbacks callbacks) {
		Application application = (Application) context.getApplicationContext();
		// Removing first means a second init call leaves the callbacks registered once instead of
		// twice.
		application.unregisterActivityLifecycleCallbacks(callbacks);
		application.registerActivityLifecycleCallbacks(callbacks);
	}

	/**
	 * A single static instance, so the object unregistered in reregisterCallbacks is the same one
	 * registered earlier.
	 */
	private static final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {

		@Override
		public final void onActivityCreated(Activity activity, Bundle bundle) {}

		@Override
		public final void onActivityStarted(Activity activity) {
			activityStatuses.put(activityKey(activity), STATUS_STARTED);
		}

		private static final String STATUS_STARTED = "status_started";
		private static final String STATUS_STOPPED = "status_stopped";
		// One entry per activity instance, removed when the instance is destroyed.
		Map<String ,String> activityStatuses = new HashMap<>();

		private String activityKey(Activity activity) {
			// Class name plus identity hash keeps two live instances of one activity class apart,
			// e.g. "MainActivity@42" and "MainActivity@77".
			return activity.getClass().getName() + "@" + System.identityHashCode(activity);
		}

		@Override
		public final void onActivityResumed(Activity activity) {

		}

		@Override
		public final void onActivityPaused(Activity activity) {

		}

		@Override
		public final void onActivityStopped(Activity activity) {
			// The stopping activity is marked first so it does not count in the scan below. With A
			// started and B stopping the method returns; with A already stopped it broadcasts.
			activityStatuses.put(activityKey(activity), STATUS_STOPPED);

			// Interrupt the presenter only once no tracked activity is started any more
			for (String key : activityStatuses.keySet()) {
				if (activityStatuses.get(key).equals(STATUS_STARTED)) {
					return;
				}
			}


			Context context = activity.getApplicationContext();
			Intent intent = new Intent(IntentActions.eventAction());
			intent.putExtra("event", PresenterEvent.OnPresenterInterrupt.toString());
			LocalBroadcaster.getInstance(context).sendBroadcast(intent);
		}

		@Override
		public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

		}

		@Override
		public final void onActivityDestroyed(Activity activity) {
			activityStatuses.remove(activityKey(activity));
		}
	};

}
