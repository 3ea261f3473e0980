package com.utils.internal;

/**
 * Fixed values of this app's consent setup.
 */
public final class ConsentSettings {

	public static final String PUBLISHER_ID = "pub-rootcheck";

	public static final String PRIVACY_POLICY_URL = "https://evvario.com/rootcheck/privacy";

	/** Answers {"is_request_in_eea_or_unknown": true|false} for the caller's place. */
	public static final String LOCATION_URL = "http://127.0.0.1:18089/location";

	/**
	 * Constants only; the private constructor stops instances.
	 */
	private ConsentSettings() {
	}
}
