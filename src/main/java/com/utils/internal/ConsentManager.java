package com.utils.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.utils.internal.helper.ConsentRequest;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Keeps the user's consent state (in the private preferences file "consent"), decides whether
 * the user must be asked, and shows the consent form. One instance per process.
 */
public final class ConsentManager {

	/** Results of {@link #requestConsentInfoUpdate}, delivered on the main thread. */
	public interface ConsentCallback {
		/**
		 * Called only when the user is in the EEA and no choice is stored. The request carries the
		 * privacy policy URL for the form.
		 */
		void onConsentNeedsToBeRequested(ConsentRequest request);

		/**
		 * hasNewState is true only when this update stored a new status, which happens only on the
		 * switch to NOT_REQUIRED.
		 */
		void onConsentInfoUpdate(ConsentInfo consentInfo, boolean hasNewState);
	}

	private static final String TAG = "Consent";
	private static final String PREFS_NAME = "consent";
	private static final String KEY_STATUS = "status";
	private static final String KEY_TIMESTAMP = "timestamp";
	/**
	 * Used for both the connect and the read timeout. A silent server costs up to about 3 s per
	 * phase before the next source is tried.
	 */
	private static final int TIMEOUT_MS = 3000;

	/** EU 27, Iceland, Liechtenstein, Norway, and the United Kingdom. */
	private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
			"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
			"IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
			"IS", "LI", "NO", "GB"));

	private static final ConsentManager INSTANCE = new ConsentManager();

	private SharedPreferences prefs;
	/**
	 * Written on the main thread and readable from any thread. Each change replaces the whole
	 * object, so a reader never sees the status of one state with the time of another.
	 */
	private volatile ConsentInfo info = new ConsentInfo(ConsentStatus.UNKNOWN, 0L, null);

	private ConsentManager() {
	}

	public static ConsentManager getInstance() {
		return INSTANCE;
	}

	/** Loads the stored consent state. */
	public void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A stored name that matches no constant makes valueOf throw IllegalArgumentException.
		// Form data is not stored, so it is null after init until the next update.
		ConsentStatus status = ConsentStatus.valueOf(prefs.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
		info = new ConsentInfo(status, prefs.getLong(KEY_TIMESTAMP, 0L), null);
		Log.i(TAG, "Loaded consent status " + status.name());
	}

	public ConsentInfo getConsentInfo() {
		return info;
	}

	/**
	 * Tells, off the main thread, whether the user is in the EEA, then reports on the main thread:
	 * outside it the status becomes NOT_REQUIRED; inside it with no choice stored the user must be
	 * asked; otherwise the stored choice stands.
	 */
	public void requestConsentInfoUpdate(Activity activity, final ConsentCallback callback, final ConsentOptions options) {
		if (options.isDebugEnabled()) {
			Log.d(TAG, "Consent update for " + options.getPublisherId() + " from " + activity.getClass().getName());
		}
		// The lookup may block on the network, so it runs on its own thread. Its result is posted
		// back so that the callbacks and any dialog run on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean inEea = isInEea(options);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onLocationKnown(inEea, callback, options);
					}
				});
			}
		}, "consent-location").start();
	}

	/**
	 * Builds the consent form over the activity: "Agree" stores GRANTED, "Disagree" stores DENIED,
	 * each with the time of the choice. autoShow means the form is shown as soon as it is built;
	 * without it the form is not shown.
	 */
	public void showConsentForm(Activity activity, ConsentOptions options, final String formData) {
		// A finishing activity cannot host a dialog. Without autoShow, nothing is built at all.
		if (activity.isFinishing() || !options.isAutoShow()) {
			Log.i(TAG, "Consent form not shown");
			return;
		}
		// The form is not cancelable, so back or an outside tap cannot dismiss it. It closes only
		// through a choice, and that choice is stored.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("Your privacy")
				.setMessage("This app shows ads. We and our ad partners may use data from this device, "
						+ "such as its advertising ID, to show ads that suit you. Read how in our privacy policy:\n"
						+ options.getPrivacyPolicyUrl())
				.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						store(ConsentStatus.GRANTED, formData);
					}
				})
				.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						store(ConsentStatus.DENIED, formData);
					}
				})
				.setCancelable(false)
				.create();
		dialog.show();
		Log.i(TAG, "Consent form shown");
	}

	private void onLocationKnown(boolean inEea, ConsentCallback callback, ConsentOptions options) {
		String formData = options.getPrivacyPolicyUrl();
		ConsentStatus previous = info.getStatus();
		if (options.isDebugEnabled()) {
			Log.d(TAG, "In EEA: " + inEea + ", stored status " + previous.name());
		}
		if (!inEea) {
			// Only the first switch to NOT_REQUIRED is stored and stamped. Later updates outside
			// the EEA keep that time and refresh only the form data.
			boolean changed = previous != ConsentStatus.NOT_REQUIRED;
			if (changed) {
				store(ConsentStatus.NOT_REQUIRED, formData);
			} else {
				info = new ConsentInfo(previous, info.getTimestamp(), formData);
			}
			Log.i(TAG, "Outside the EEA: " + info.getStatus().name() + (changed ? " (new)" : ""));
			callback.onConsentInfoUpdate(info, changed);
			return;
		}
		// The status and time stay as they are; only the form data is refreshed.
		info = new ConsentInfo(previous, info.getTimestamp(), formData);
		// NOT_REQUIRED counts as no choice, so a user once placed outside the EEA is asked when
		// later placed inside it.
		if (previous == ConsentStatus.UNKNOWN || previous == ConsentStatus.NOT_REQUIRED) {
			Log.i(TAG, "In the EEA with no choice stored: consent needs to be requested");
			callback.onConsentNeedsToBeRequested(new ConsentRequest(formData));
		} else {
			// A stored choice stands as it is, so nothing changed.
			Log.i(TAG, "In the EEA with choice " + previous.name());
			callback.onConsentInfoUpdate(info, false);
		}
	}

	private void store(ConsentStatus status, String formData) {
		long now = System.currentTimeMillis();
		info = new ConsentInfo(status, now, formData);
		// commit() writes before it returns, so the choice is on disk before the form closes.
		// Calling store before init throws, because prefs is still null.
		prefs.edit().putString(KEY_STATUS, status.name()).putLong(KEY_TIMESTAMP, now).commit();
		Log.i(TAG, "Stored consent status " + status.name());
	}

	/** Tries the sources in order; the first that can tell decides. None can: in the EEA. */
	private boolean isInEea(ConsentOptions options) {
		for (LocationSource source : options.getLocationSources()) {
			Boolean inEea;
			try {
				inEea = lookUp(source);
			} catch (Exception e) {
				inEea = null;
			}
			if (options.isDebugEnabled()) {
				Log.d(TAG, "Location source " + source.name() + ": " + (inEea == null ? "cannot tell" : "in EEA " + inEea));
			}
			if (inEea != null) {
				return inEea;
			}
		}
		return true;
	}

	/** Whether the source places the user in the EEA, or null when it cannot tell. */
	private static Boolean lookUp(LocationSource source) throws Exception {
		switch (source) {
			case INTERNET:
				return askServer();
			case LOCALE:
				String country = Locale.getDefault().getCountry();
				// An empty country, as in a language-only locale like "en", cannot tell. Codes are
				// compared in upper case.
				return country.isEmpty() ? null : EEA_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
			case TIMEZONE:
				// This never returns null, so any source listed after TIMEZONE is never reached.
				return TimeZone.getDefault().getID().startsWith("Europe/");
			default:
				return null;
		}
	}

	private static Boolean askServer() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(ConsentSettings.LOCATION_URL).openConnection();
		try {
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// Any status other than 200 means this source cannot tell.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			StringBuilder body = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					body.append(line);
				}
			} finally {
				reader.close();
			}
			// A missing key or an unreadable value throws JSONException, and isInEea treats that
			// as "cannot tell".
			return new JSONObject(body.toString()).getBoolean("is_request_in_eea_or_unknown");
		} finally {
			connection.disconnect();
		}
	}
}
