package com.utils.internal;

/**
 * A consent state: its status, the time it was set (milliseconds, 0 when never set) and the
 * form data (the privacy policy URL the consent form links to; null until an update has run).
 */
public final class ConsentInfo {

	private final ConsentStatus status;
	private final long timestamp;
	private final String formData;

	/**
	 * Package-private, so only this package builds a state; other callers read it through the
	 * getters.
	 */
	ConsentInfo(ConsentStatus status, long timestamp, String formData) {
		this.status = status;
		this.timestamp = timestamp;
		this.formData = formData;
	}

	public ConsentStatus getStatus() {
		return status;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getFormData() {
		return formData;
	}
}
