package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's FacebookError: an error that the server answered.
 */
public class FacebookError extends RuntimeException {

	/**
	 * Takes only a message, where the real class can also carry an error type and code.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
