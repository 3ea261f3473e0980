package com.utils.internal;

/**
 * The user's consent state.
 */
public enum ConsentStatus {
	/** No choice stored yet. */
	UNKNOWN,
	/**
	 * GRANTED and DENIED are stored with the time the user chose in the form.
	 */
	GRANTED,
	DENIED,
	/** The user is outside the EEA, so no consent is asked. */
	NOT_REQUIRED;

	public boolean isGranted() {
		return this == GRANTED;
	}

	public boolean isNotRequired() {
		return this == NOT_REQUIRED;
	}
}
