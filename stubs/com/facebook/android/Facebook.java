package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the old Facebook Android SDK's session, which no registry serves. Facebook's
 * sign-in is not rebuilt: authorize() grants a local token, valid for sixty days, at once.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}

	/** A token that has not expired (an expiry of 0 never does). */
	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// The activity and permissions are ignored, so no sign-in dialog opens and no permission
		// is asked for.
		accessToken = appId + "-" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(TOKEN_LIFETIME / 1000));
		listener.onComplete(values);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// The local sign-in finishes inside authorize(); no result comes back through here.
	}
}
