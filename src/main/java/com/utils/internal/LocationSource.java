package com.utils.internal;

/**
 * Ways to tell whether the user is in the EEA, tried in the order the options list them.
 */
public enum LocationSource {
	/** Asks {@link ConsentSettings#LOCATION_URL}. */
	INTERNET,
	/** The country of the device's default locale. */
	LOCALE,
	/** The device's default time zone ("Europe/..." counts as in the EEA). */
	TIMEZONE
}
