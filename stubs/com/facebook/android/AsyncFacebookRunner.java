package com.facebook.android;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the old Facebook Android SDK's AsyncFacebookRunner, which no registry serves.
 * Facebook's server is not rebuilt: off the main thread, a request's "picture" bytes and its
 * "caption" are written into the folder that the system property facebook.upload.dir names (the
 * temp folder by default), and onComplete answers, as the server does, with a JSON body: the two
 * files' paths, or an "error" object for a request without an access token or a picture, or when
 * the files can't be written.
 */
public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, final Bundle parameters, String httpMethod,
			final RequestListener listener, final Object state) {
		// graphPath and httpMethod are ignored here, while the real runner sends the request to
		// that Graph path with that method.
		new Thread() {
			@Override
			public void run() {
				String token = parameters.getString("access_token");
				if (token == null && facebook.isSessionValid()) {
					token = facebook.getAccessToken();
				}
				byte[] picture = parameters.getByteArray("picture");
				if (token == null || picture == null) {
					listener.onComplete(error(token == null
							? "An active access token must be used." : "No picture was sent."),
							state);
					return;
				}
				File folder = new File(System.getProperty("facebook.upload.dir",
						System.getProperty("java.io.tmpdir")));
				try {
					folder.mkdirs();
					File pictureFile = File.createTempFile("upload-", ".jpg", folder);
					File captionFile = new File(folder, pictureFile.getName() + ".txt");
					write(pictureFile, picture);
					write(captionFile, parameters.getString("caption", "")
							.getBytes("UTF-8"));
					listener.onComplete("{\"picture\":" + JSONObject.quote(pictureFile.getPath())
							+ ",\"caption\":" + JSONObject.quote(captionFile.getPath()) + "}", state);
				} catch (IOException e) {
					listener.onComplete(error(String.valueOf(e.getMessage())), state);
				}
			}
		}.start();
	}

	private static String error(String message) {
		return "{\"error\":{\"message\":" + JSONObject.quote(message) + "}}";
	}

	private static void write(File file, byte[] bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}
}
