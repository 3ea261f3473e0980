package com.evvario.rootcheck;

import static com.evvario.rootcheck.Support.adIndex;
import static com.evvario.rootcheck.Support.app;
import static com.evvario.rootcheck.Support.logged;
import static com.evvario.rootcheck.Support.settle;
import static com.evvario.rootcheck.Support.start;
import static com.evvario.rootcheck.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.utils.internal.ConsentInfo;
import com.utils.internal.ConsentManager;
import com.utils.internal.ConsentStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;
import java.util.TimeZone;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	private final Locale locale = Locale.getDefault();
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void server() {
		StandInServer.start();
	}

	@After
	public void restore() {
		// Restores what the tests change, and starts the server again in case a test stopped it.
		System.clearProperty("standin.eea");
		Locale.setDefault(locale);
		TimeZone.setDefault(zone);
		StandInServer.start();
	}

	private static ConsentStatus status() {
		return ConsentManager.getInstance().getConsentInfo().getStatus();
	}

	/** One start; true when it opened the consent form. */
	private static boolean startOpensForm() {
		ShadowAlertDialog.reset();
		start();
		settle(40);
		return ShadowAlertDialog.getLatestAlertDialog() != null;
	}

	@Test
	public void firstStartInTheEeaAsksAndTheChoiceIsKept() {
		// With nothing stored and the server placing the user in the EEA, the form opens and no ad
		// loads until a choice is made.
		start();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertFalse(logged("OmeletSDK", "Load Interstitial"));
		assertNull(Support.nextStarted());
		assertEquals(0, adIndex());

		long before = System.currentTimeMillis();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(1);
		ConsentInfo info = ConsentManager.getInstance().getConsentInfo();
		assertTrue(info.getStatus().isGranted());
		assertTrue(info.getTimestamp() >= before);

		// Reloading from preferences keeps the stored time, so the choice survives a restart.
		ConsentManager.getInstance().init(app());
		assertEquals(info.getTimestamp(), ConsentManager.getInstance().getConsentInfo().getTimestamp());
		assertFalse(startOpensForm());
		assertTrue(logged("OmeletSDK", "Load Interstitial"));
	}

	@Test
	public void outsideTheEeaConsentIsNotRequired() {
		// standin.eea=false makes the server answer that the user is outside the EEA.
		System.setProperty("standin.eea", "false");
		start();
		waitFor(() -> status() == ConsentStatus.NOT_REQUIRED);
		ConsentManager.getInstance().init(app());
		assertTrue(status().isNotRequired());
	}

	@Test
	public void locationSourcesAreTriedInOrder() {
		System.setProperty("standin.eea", "false");
		// Locale and zone both point to the EEA, but the server is asked first and its answer
		// decides.
		Locale.setDefault(Locale.GERMANY);
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		startOpensForm();
		assertEquals(ConsentStatus.NOT_REQUIRED, status());

		// With the server down, the locale decides: Germany is in, US is out. A language-only
		// locale cannot tell, so the zone decides.
		StandInServer.stop();
		// The stored NOT_REQUIRED counts as no choice, so the user is asked again.
		assertTrue(startOpensForm());
		Locale.setDefault(Locale.US);
		assertFalse(startOpensForm());
		assertEquals(ConsentStatus.NOT_REQUIRED, status());
		Locale.setDefault(new Locale("en"));
		assertTrue(startOpensForm());
		// New York is not a "Europe/" zone, so the user is placed outside.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		assertFalse(startOpensForm());
	}
}
