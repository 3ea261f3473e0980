package com.evvario.rootcheck;

import static com.evvario.rootcheck.Support.adIndex;
import static com.evvario.rootcheck.Support.logged;
import static com.evvario.rootcheck.Support.settle;
import static com.evvario.rootcheck.Support.start;
import static com.evvario.rootcheck.Support.storeConsent;
import static com.evvario.rootcheck.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.startapp.sdk.adsbase.StartAppSDK;
import com.utils.internal.ConsentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdRotationTest {

	@Before
	public void server() {
		StandInServer.start();
	}

	@Test
	public void startsAlternateBetweenTheInterstitialAndStartApp() {
		// A stored GRANTED choice lets ads load without the form.
		storeConsent("GRANTED", 1000L);
		for (int run = 0; run < 3; run++) {
			ShadowLog.clear();
			start();
			if (run == 1) {
				waitFor(() -> logged("StartappBanner", "onDisplay"));
				assertFalse(logged("OmeletSDK", "Load Interstitial"));
			} else {
				waitFor(() -> logged("OmeletSDK", "Interstitial -> onLoaded"));
				assertFalse(logged("StartappBanner", "onLoad"));
			}
			// The index after each start points at the next provider: 1, 0, 1. Starts 0 and 2 load
			// the interstitial; start 1 loads the other provider.
			assertEquals((run + 1) % 2, adIndex());
		}
	}

	@Test
	public void startAppGetsTheConsentFlagAndTime() {
		// Index 1 makes this start use the other provider.
		PreferenceManager.getDefaultSharedPreferences(Support.app()).edit().putInt("mAdProviderIndex", 1).commit();
		storeConsent("GRANTED", 1111L);
		MainActivity activity = start();
		assertTrue(StartAppSDK.isConsentEnabled());
		assertEquals(1111L, StartAppSDK.getConsentTimestamp());
		assertEquals("pas", StartAppSDK.getConsentType());

		// NOT_REQUIRED is passed on as consent given, and DENIED as consent refused. The stored
		// time is passed each time.
		storeConsent("NOT_REQUIRED", 2222L);
		activity.loadStartAppAd(activity, ConsentManager.getInstance().getConsentInfo());
		assertTrue(StartAppSDK.isConsentEnabled());
		assertEquals(2222L, StartAppSDK.getConsentTimestamp());

		storeConsent("DENIED", 3333L);
		activity.loadStartAppAd(activity, ConsentManager.getInstance().getConsentInfo());
		assertFalse(StartAppSDK.isConsentEnabled());
		assertEquals(3333L, StartAppSDK.getConsentTimestamp());
	}

	@Test
	public void withoutConsentNoAdAndTheIndexStays() {
		storeConsent("DENIED", 1000L);
		start();
		settle(40);
		assertFalse(logged("OmeletSDK", "Load Interstitial"));
		assertFalse(logged("StartappBanner", "onLoad"));
		// No ad loaded, so the provider index does not advance.
		assertEquals(0, adIndex());
	}
}
