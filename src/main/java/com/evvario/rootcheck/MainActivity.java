/*
 * Main screen. onCreate builds the toolbar and a three-tab pager, starts a consent check, and
 * shows one full-screen ad when consent is granted or not required. A counter in default shared
 * preferences switches the ad source on each onCreate that reaches it. One call tries the cyratro
 * interstitial, which falls back to StartApp on error or when no ad is available; the next call
 * goes straight to StartApp. The options menu opens a plain-text share chooser.
 */
package com.evvario.rootcheck;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.cyratro.sdk.banner.InterstitialBanner;
import com.cyratro.sdk.banner.listener.InterstitialBannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.utils.internal.ConsentInfo;
import com.utils.internal.ConsentManager;
import com.utils.internal.ConsentOptions;
import com.utils.internal.ConsentSettings;
import com.utils.internal.ConsentStatus;
import com.utils.internal.LocationSource;
import com.utils.internal.helper.ConsentRequest;

public class MainActivity extends AppCompatActivity {

	private void requestConsent() {
		// A single options object serves both the update request and any form shown from its
		// callbacks: auto-show is on, debug is off, and location is judged from internet, locale
		// and timezone.
		final ConsentOptions consentOptions = new ConsentOptions(ConsentSettings.PUBLISHER_ID, ConsentSettings.PRIVACY_POLICY_URL)
				.setDebugEnabled(false)
				.setAutoShow(true)
				.setLocationSources(
						LocationSource.INTERNET,
						LocationSource.LOCALE,
						LocationSource.TIMEZONE
				);

		ConsentManager.getInstance().requestConsentInfoUpdate(
				MainActivity.this,
				new ConsentManager.ConsentCallback() {
					@Override
					public void onConsentNeedsToBeRequested(ConsentRequest pendingRequest) {
						ConsentManager.getInstance().showConsentForm(MainActivity.this, consentOptions, pendingRequest.getFormData());

						Log.e("CONSENT", "onConsentNeedsToBeRequested");
					}

					@Override
					public void onConsentInfoUpdate(ConsentInfo consentInfo, boolean hasNewState) {
						Log.e("CONSENT", "onConsentInfoUpdate: " + consentInfo.getStatus().name());

						// The form is shown again only when the update reports a changed state;
						// updates without a change are just logged.
						if (hasNewState) {
							Log.e("CONSENT", "onConsentInfoUpdate with new state" + consentInfo.getStatus().name());

							ConsentManager.getInstance().showConsentForm(MainActivity.this, consentOptions, consentInfo.getFormData());
						}
					}
				},
				consentOptions
		);
	}

	private void loadInterstitial() {
		Log.i("OmeletSDK", "Load Interstitial");

		final InterstitialBanner interstitialBanner = new InterstitialBanner(this);
		interstitialBanner.setListener(new InterstitialBannerListener() {
			@Override
			public void onLoaded() {
				Log.i("OmeletSDK", "Interstitial -> onLoaded");
				// The ad is shown as soon as it loads, with no user action in between.
				interstitialBanner.show();
			}

			@Override
			public void onShown() {
				Log.i("OmeletSDK", "Interstitial -> onShown");
			}

			@Override
			public void onClick() {
				Log.i("OmeletSDK", "Interstitial -> onAdClick");
			}

			@Override
			public void onClose() {
				Log.i("OmeletSDK", "Interstitial -> onAdClose");
			}

			@Override
			public void onError(@NonNull String s) {
				Log.i("OmeletSDK", "Interstitial -> onError: " + s);
				// Both an error and no available ad fall back to the StartApp full-page ad. They
				// pass the consent info current at that moment, not the value read in onCreate.
				loadStartAppAd(MainActivity.this, ConsentManager.getInstance().getConsentInfo());
			}

			@Override
			public void onNoAd() {
				Log.i("OmeletSDK", "Interstitial -> onNoAd");
				loadStartAppAd(MainActivity.this, ConsentManager.getInstance().getConsentInfo());
			}
		});
		interstitialBanner.load();
	}

	private void setupViewPager(ViewPager viewPager) {
		// Tabs appear in the order they are added: Root Info, Build Info, About Root.
		FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
		adapter.addFragment(new RootInfoFragment(), "Root Info");
		adapter.addFragment(new BuildInfoFragment(), "Build Info");
		adapter.addFragment(new AboutRootFragment(), "About Root");
		viewPager.setAdapter(adapter);
	}

	private void rotateAdProvider() {
		SharedPreferences shared_pref = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored index picks the ad source. It defaults to 0, so the first call tries the
		// interstitial.
		int mAdProviderIndex = shared_pref.getInt("mAdProviderIndex", 0);

		// Any value other than 0 or 1 matches no case, so no ad loads. The write below then
		// restarts the cycle; for example, 5 gives (5+1)%2 = 0.
		switch (mAdProviderIndex) {
			case 0:
				loadInterstitial();
				break;
			case 1:
				loadStartAppAd(this, ConsentManager.getInstance().getConsentInfo());
				break;
		}

		// The index advances whatever was loaded: 0 becomes 1 and 1 becomes 0. commit writes
		// synchronously, before onCreate goes on.
		shared_pref.edit().putInt("mAdProviderIndex", (mAdProviderIndex + 1) % 2).commit();
	}

	void loadStartAppAd(Activity activity, ConsentInfo consentInfo) {

		// Consent counts as given when the status is granted or not required, the same test
		// onCreate uses.
		final boolean consent = consentInfo.getStatus().isGranted() || consentInfo.getStatus().isNotRequired();

		// The consent flag, its timestamp and the privacy string are all set before init and
		// before the ad is requested.
		StartAppSDK.setUserConsent(activity, "pas", consentInfo.getTimestamp(), consent);
		StartAppSDK.getExtras(activity).edit().putString("IABUSPrivacy_String", "1YYN").apply();
		StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.disableSplash();

		final StartAppAd startAppAd = new StartAppAd(activity);
		startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE, new AdEventListener() {
			@Override
			public void onReceiveAd(@NonNull Ad ad) {
				Log.d("StartappBanner", "-> interstitialListener: onLoad");
				// As on the interstitial path, the ad is shown as soon as it is received; the
				// display callbacks only log.
				startAppAd.showAd(new AdDisplayListener() {
					@Override
					public void adHidden(Ad ad) {
						Log.d("StartappBanner", " -> interstitialListener: onHidden");
					}

					@Override
					public void adDisplayed(Ad ad) {
						Log.d("StartappBanner", " -> interstitialListener: onDisplay");
					}

					@Override
					public void adClicked(Ad ad) {
						Log.d("StartappBanner", "-> interstitialListener: onClick");
					}

					@Override
					public void adNotDisplayed(Ad ad) {
						Log.d("StartappBanner", " -> interstitialListener: adNotDisplayed");
					}
				});
			}

			@Override
			public void onFailedToReceiveAd(@Nullable Ad ad) {
				// A failed load is only logged; no other source is tried after this.
				Log.d("StartappBanner", " -> interstitialListener: onNoAd");
			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = findViewById(R.id.tabanim_toolbar);
		setSupportActionBar(toolbar);

		// setup ViewPager and TabLayout

		ViewPager viewPager = findViewById(R.id.tabanim_viewpager);
		setupViewPager(viewPager);
		TabLayout tabLayout = findViewById(R.id.tabanim_tabs);
		tabLayout.setupWithViewPager(viewPager);

		requestConsent();
		// The status is read right after requestConsent returns. Ads start only if the manager
		// already holds a granted or not-required status at this point; otherwise no ad loads
		// during this onCreate.
		ConsentStatus consentStatus = ConsentManager.getInstance().getConsentInfo().getStatus();
		boolean consent = consentStatus.isNotRequired() || consentStatus.isGranted();

		if (consent) {
			rotateAdProvider();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_share) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			String shareBody = getString(R.string.share_text);
			share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
			share.putExtra(Intent.EXTRA_TEXT, shareBody);

			startActivity(Intent.createChooser(share, "Share via"));
		}

		// The share item is handled here but still passed on to the superclass, and the superclass
		// result is returned for every item.
		return super.onOptionsItemSelected(item);
	}

}
