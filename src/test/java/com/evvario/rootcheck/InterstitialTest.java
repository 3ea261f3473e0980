package com.evvario.rootcheck;

import static com.evvario.rootcheck.Support.count;
import static com.evvario.rootcheck.Support.logged;
import static com.evvario.rootcheck.Support.settle;
import static com.evvario.rootcheck.Support.start;
import static com.evvario.rootcheck.Support.storeConsent;
import static com.evvario.rootcheck.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyratro.sdk.core.Ads;
import com.cyratro.sdk.core.presenter.BannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
	private ActivityController<MainActivity> main;

	/**
	 * start returns at once when a server is already up, so every test begins with one.
	 */
	@Before
	public void server() {
		StandInServer.start();
	}

	/**
	 * The fallback test sets its own inventory and stops the server; this undoes both for the next
	 * test.
	 */
	@After
	public void restore() {
		System.clearProperty("standin.inventory");
		StandInServer.start();
	}

	/** A start with consent whose turn is the SDK's: its interstitial loads and its activity opens. */
	private ActivityController<BannerActivity> showAd() {
		storeConsent("GRANTED", 1000L);
		// Written before the activity is built, so that its start reads it.
		PreferenceManager.getDefaultSharedPreferences(Support.app()).edit().putInt("mAdProviderIndex", 0).commit();
		// Baseline, since one test calls this three times and the log keeps the earlier shows.
		long shown = count("OmeletSDK", "onShown");
		// Drained so the wait below sees only the intent this start fires.
		while (Support.nextStarted() != null) {
			// earlier starts' requests
		}
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Robolectric only records the SDK's started intent, so the activity is built from it by
		// hand.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ActivityController<BannerActivity> ad = Robolectric.buildActivity(BannerActivity.class, Support.nextStarted()).setup();
		waitFor(() -> count("OmeletSDK", "Interstitial -> onShown") == shown + 1);
		return ad;
	}

	private static WebView webView(BannerActivity ad) {
		// Reaches the private fields presenter, mraidBridge and webView by name; renaming any of
		// them breaks these tests.
		Object bridge = ReflectionHelpers.getField(ReflectionHelpers.getField(ad, "presenter"), "mraidBridge");
		return ReflectionHelpers.getField(bridge, "webView");
	}

	@Test
	public void interstitialShowsItsContentAndItsLinkOpensAndCounts() {
		ActivityController<BannerActivity> ad = showAd();
		WebView web = webView(ad.get());
		ShadowWebView page = shadowOf(web);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("https://example.com/landing"));
		// Robolectric's WebView runs no page, so the test fires onPageFinished itself.
		page.getWebViewClient().onPageFinished(web, "about:blank");
		assertSame(web, ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0));

		int clicks = StandInServer.hits("/click/1");
		page.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/landing");
		Intent opened = Support.nextStarted();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.com/landing", opened.getDataString());
		waitFor(() -> logged("OmeletSDK", "Interstitial -> onAdClick"));
		waitFor(() -> StandInServer.hits("/click/1") == clicks + 1);

		// A link that no app opens is still counted, and the app goes on.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		page.getWebViewClient().shouldOverrideUrlLoading(web, "nohandler://landing");
		waitFor(() -> StandInServer.hits("/click/1") == clicks + 2);
	}

	@Test
	public void backThePagesCloseAndTheInterruptEachClose() {
		ActivityController<BannerActivity> ad = showAd();
		ad.get().onBackPressed();
		assertTrue(ad.get().isFinishing());
		// Robolectric moves no lifecycle on finish; onAdClose is awaited only after destroy.
		ad.pause().stop().destroy();
		waitFor(() -> count("OmeletSDK", "onAdClose") == 1);

		ad = showAd();
		ReflectionHelpers.callInstanceMethod(shadowOf(webView(ad.get())).getJavascriptInterface("mraidBridge"), "close");
		settle(1);
		assertTrue(ad.get().isFinishing());
		ad.pause().stop().destroy();
		waitFor(() -> count("OmeletSDK", "onAdClose") == 2);

		// As in a new process, no activity of the earlier tests is still started.
		((Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getStaticField(Ads.class, "activityCallbacks"), "activityStatuses")).clear();
		ad = showAd();
		ad.pause();
		// Main stops between the ad's pause and stop, so no activity is started when the ad stops.
		main.pause().stop();
		ad.stop();
		settle(1);
		assertTrue(ad.get().isFinishing());
		ad.destroy();
		waitFor(() -> count("OmeletSDK", "onAdClose") == 3);
	}

	@Test
	public void noFillOrNoServerFallsBackToStartApp() throws Exception {
		File empty = File.createTempFile("inventory", ".json");
		Files.write(empty.toPath(), "{\"banners\":[]}".getBytes());
		// The server reads this property on every banners request, so no restart is needed.
		System.setProperty("standin.inventory", empty.getPath());
		storeConsent("GRANTED", 1000L);
		start();
		waitFor(() -> logged("StartappBanner", "onDisplay"));
		// Checked once, after the fallback has shown, so onNoAd must already be logged.
		assertTrue(logged("OmeletSDK", "Interstitial -> onNoAd"));

		ShadowLog.clear();
		PreferenceManager.getDefaultSharedPreferences(Support.app()).edit().putInt("mAdProviderIndex", 0).commit();
		// Refused connections stand for no server; @After starts it again.
		StandInServer.stop();
		start();
		waitFor(() -> logged("StartappBanner", "onDisplay"));
		assertTrue(logged("OmeletSDK", "Interstitial -> onError"));
	}
}
