package com.facebook.android;

/**
 * Stand-in for the old Facebook Android SDK's DialogError: a sign-in dialog that failed.
 */
public class DialogError extends Throwable {

	/**
	 * Takes only a message, where the real class also takes an error code and the failing URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
