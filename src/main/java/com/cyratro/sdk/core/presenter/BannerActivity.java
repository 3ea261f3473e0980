package com.cyratro.sdk.core.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.cyratro.sdk.core.Ads;
import com.cyratro.sdk.core.data.BannerData;
import com.cyratro.sdk.core.events.IntentActions;
import com.cyratro.sdk.core.events.LocalBroadcaster;
import com.cyratro.sdk.core.events.PresenterEvent;

/**
 * Shows one ad through ActivityBannerPresenter and reports its events to the app.
 */
public class BannerActivity extends Activity {

    /**
     * Hands the BannerData to the activity within the process.
     */
    public static class DataBinder extends Binder {

        private final BannerData bannerData;

        /**
         * Works only within the process, because onCreate reads the data back by casting the
         * binder to DataBinder.
         */
        public DataBinder(BannerData bannerData) {
            this.bannerData = bannerData;
        }

        public BannerData getBannerData() {
            return bannerData;
        }
    }

    private ActivityBannerPresenter presenter;
    private String broadcastId;
    private boolean shown;

    // Ads broadcasts the interrupt when no activity is started any more.
    private final BroadcastReceiver interruptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PresenterEvent.OnPresenterInterrupt.name().equals(intent.getStringExtra("event"))) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BannerData bannerData = null;
        Bundle bundle = getIntent().getBundleExtra(Ads.EXTRA_BUNDLE_OBJECT);
        if (bundle != null) {
            IBinder binder = bundle.getBinder(Ads.EXTRA_BINDER_OBJECT);
            if (binder instanceof DataBinder) {
                bannerData = ((DataBinder) binder).getBannerData();
            }
        }
        // An intent without a banner gets an empty BannerData, so the presenter never receives
        // null.
        if (bannerData == null) {
            bannerData = new BannerData();
        }
        broadcastId = getIntent().getStringExtra(Ads.EXTRA_BROADCAST_ID);

        // This is the action every presenter event uses, so this activity's own broadcasts reach
        // the receiver too; only the interrupt is acted on.
        LocalBroadcaster.getInstance(this).registerReceiver(interruptReceiver, new IntentFilter(IntentActions.eventAction()));

        presenter = new ActivityBannerPresenter(this, bannerData);
        presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        // onResume runs again after each return to the activity. The flag sends Shown only on the
        // first one.
        if (!shown) {
            shown = true;
            sendEvent(PresenterEvent.OnPresenterShown);
        }
    }

    @Override
    protected void onPause() {
        // The presenter pauses and stops before the activity does, the reverse of the start order.
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcaster.getInstance(this).unregisterReceiver(interruptReceiver);
        // Page close, Back and interrupt all finish the activity.
        if (isFinishing()) {
            // A destroy caused by a configuration change is not finishing, so it sends no Close.
            sendEvent(PresenterEvent.OnPresenterClose);
        }
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onUserLeaveHint() {
        presenter.onUserLeaveHint();
        super.onUserLeaveHint();
    }

    /**
     * The presenter opens the ad's link with an ACTION_VIEW intent; that open is the click.
     */
    @Override
    public void startActivity(Intent intent) {
        // Only ACTION_VIEW intents count as a click. Any other intent is started without an event.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            sendEvent(PresenterEvent.OnPresenterClick);
        }
        super.startActivity(intent);
    }

    private void sendEvent(PresenterEvent event) {
        Intent intent = new Intent(IntentActions.eventAction());
        intent.putExtra("event", event.name());
        // The id from the intent ties each event to the show that started the activity. It is null
        // when the intent carries none.
        intent.putExtra(Ads.EXTRA_BROADCAST_ID, broadcastId);
        LocalBroadcaster.getInstance(this).sendBroadcast(intent);
    }
}
