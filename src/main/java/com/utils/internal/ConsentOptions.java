package com.utils.internal;

/**
 * Options of a consent update and of the consent form.
 */
public final class ConsentOptions {

	private final String publisherId;
	private final String privacyPolicyUrl;
	private boolean debugEnabled;
	private boolean autoShow;
	/**
	 * Empty by default, so without sources every update places the user in the EEA.
	 */
	private LocationSource[] locationSources = new LocationSource[0];

	public ConsentOptions(String publisherId, String privacyPolicyUrl) {
		this.publisherId = publisherId;
		this.privacyPolicyUrl = privacyPolicyUrl;
	}

	/** When true, the manager logs each step of its decision (Log.d). */
	public ConsentOptions setDebugEnabled(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
		return this;
	}

	/** When true, showConsentForm shows the form as soon as it has built it. */
	public ConsentOptions setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
		return this;
	}

	/** The sources tried, in this order, to tell whether the user is in the EEA. */
	public ConsentOptions setLocationSources(LocationSource... locationSources) {
		// The array is kept as passed, not copied. Later writes to it change the order the next
		// update uses.
		this.locationSources = locationSources;
		return this;
	}

	/**
	 * Read by the manager for its debug log.
	 */
	String getPublisherId() {
		return publisherId;
	}

	String getPrivacyPolicyUrl() {
		return privacyPolicyUrl;
	}

	boolean isDebugEnabled() {
		return debugEnabled;
	}

	boolean isAutoShow() {
		return autoShow;
	}

	LocationSource[] getLocationSources() {
		return locationSources;
	}
}
