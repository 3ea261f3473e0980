package com.evvario.rootcheck;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.utils.internal.ConsentManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** What the tests share: starts, waits for other threads' answers, reads the app's log. */
final class Support {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static MainActivity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** Runs the main looper until done holds; fails after 10 s. */
	static void waitFor(BooleanSupplier done) {
		// At most 200 rounds of a 50 ms sleep, about 10 s; the check after the loop lets a
		// condition met on the last round pass.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			settle(1);
		}
		assertTrue(done.getAsBoolean());
	}

	static void settle(int rounds) {
		for (int i = 0; i < rounds; i++) {
			// Runs what is posted to the main looper; the sleep gives other threads time to
			// answer.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static boolean logged(String tag, String text) {
		return count(tag, text) > 0;
	}

	static long count(String tag, String text) {
		// Matches by substring, so "onShown" also counts "Interstitial -> onShown".
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A stored choice, as a restart loads it. */
	static void storeConsent(String status, long timestamp) {
		// commit writes before returning, so init below reads the new values.
		app().getSharedPreferences("consent", Context.MODE_PRIVATE).edit()
				.putString("status", status).putLong("timestamp", timestamp).commit();
		ConsentManager.getInstance().init(app());
	}

	static int adIndex() {
		return PreferenceManager.getDefaultSharedPreferences(app()).getInt("mAdProviderIndex", 0);
	}
}
