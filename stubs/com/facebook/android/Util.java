package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the old Facebook Android SDK's Util, which no registry serves: reads a server
 * response as JSON.
 */
public final class Util {

	private Util() {
	}

	/** The response as a JSON object; an "error" object in it is thrown as a FacebookError. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// Only an "error" object is checked, where the real Util also handles "true", "false" and
		// error_code responses.
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookError(json.getJSONObject("error").getString("message"));
		}
		return json;
	}
}
