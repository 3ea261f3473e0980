package com.utils.internal.helper;

/**
 * A pending request to ask the user for consent, with the form data (the privacy policy URL)
 * that the consent form shows.
 */
public final class ConsentRequest {

	private final String formData;

	/**
	 * Holds the privacy policy URL taken from the options of the update.
	 */
	public ConsentRequest(String formData) {
		this.formData = formData;
	}

	public String getFormData() {
		return formData;
	}
}
