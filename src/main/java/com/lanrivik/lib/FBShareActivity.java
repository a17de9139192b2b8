/*
 * Shares one image to Facebook. The launching intent supplies an image URI, an optional extra
 * caption and the app id, and the screen shows a preview and a caption box. The share button
 * restores a saved token and expiry from this activity's preferences and runs the SDK authorize
 * flow only when the session is not valid. postToWall then re-encodes the image as JPEG, posts it
 * with the combined caption through AsyncFacebookRunner and closes the activity.
 * SampleUploadListener reports the outcome later. onActivityResult hands login results back to the
 * SDK, and the authorize flow depends on that.
 */
package com.lanrivik.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class FBShareActivity extends Activity {

	private final String TAG = "FBShareActivity";

	private EditText captionText;

	/**
	 * This field is static, so every instance shares it and the latest onCreate overwrites it.
	 */
	private static String APP_ID;

	private String imageUriString = null;
	private String imageCaption = null;
	private Uri imageUri;

	private Button shareButton = null;
	private ImageView image = null;
	private Facebook facebook;

	private final String PUBLISH_PERMISSION = "publish_stream";
	/**
	 * These are preference keys that keep the token and its expiry between launches; onClick reads
	 * them and a successful login writes them.
	 */
	private final String FB_ACCESS_TOKEN = "fb_access_token";
	private final String FB_ACCESS_TOKEN_EXPIRY = "fb_access_expires";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_share);
		shareButton = (Button) findViewById(R.id.share_btn);
		image = (ImageView) findViewById(R.id.share_image);
		captionText = (EditText) findViewById(R.id.share_textBox);

		imageUriString = getIntent().getStringExtra("ImagePath");
		// The caption extra may be null, and postToWall then posts only the typed text.
		imageCaption = getIntent().getStringExtra("Caption");
		imageUri = Uri.parse(imageUriString);
		APP_ID = getIntent().getStringExtra("FBAppId");
		// Without an app id no Facebook object is created and the button gets no listener, so only
		// the toast below appears.
		if (APP_ID != null) {
			facebook = new Facebook(APP_ID);
			
			image.setImageURI(imageUri);

			shareButton.setOnClickListener(new View.OnClickListener() {
				private SharedPreferences mPrefs;

				@Override
				public void onClick(View v) {
					// getPreferences is private to this activity, so the saved token is not seen
					// by other screens.
					mPrefs = getPreferences(MODE_PRIVATE);
					String access_token = mPrefs.getString(FB_ACCESS_TOKEN, null);
					long expires = mPrefs.getLong(FB_ACCESS_TOKEN_EXPIRY, 0);

					if (access_token != null) {
						facebook.setAccessToken(access_token);
					}
					// 0 is the default when no expiry was saved, so in that case the expiry is
					// left unset.
					if (expires != 0) {
						facebook.setAccessExpires(expires);
					}

					// Only call authorize if the access_token has expired.
					if (!facebook.isSessionValid()) {

						// On success the new token and expiry are saved before posting, so the
						// next tap can skip login. Cancel and errors post nothing.
						facebook.authorize(FBShareActivity.this, new String[] { PUBLISH_PERMISSION }, new Facebook.DialogListener() {

							@Override
							public void onCancel() {
							}

							@Override
							public void onComplete(Bundle b) {
								SharedPreferences.Editor editor = mPrefs.edit();
								editor.putString(FB_ACCESS_TOKEN, facebook.getAccessToken());
								editor.putLong(FB_ACCESS_TOKEN_EXPIRY, facebook.getAccessExpires());
								editor.commit();

								postToWall(imageUri);

							}

							@Override
							public void onError(DialogError de) {
								de.printStackTrace();

							}

							@Override
							public void onFacebookError(FacebookError fe) {
								fe.printStackTrace();

							}
						});
					}
					else {
						postToWall(imageUri);
					}
				}
			});
		}
		else {
			Toast.makeText(this, "Please set FB App id for Sharing on Facebook!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Passes the login result back to the Facebook SDK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the SDK finish a login started from the share button, which in turn calls the
		// dialog listener.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Upload the image at the given uri together with the caption
	 */
	public void postToWall(Uri uri) {
		final String caption = captionText.getText().toString();
		// Example: typed text "Nice" and the caption extra "via app" give "Nice\nvia app".
		String message = caption;
		if (imageCaption != null) {
			message += "\n" + imageCaption;
		}
		byte[] data = null;
		ContentResolver cr = getContentResolver();
		InputStream in;
		try {
			in = cr.openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Sample size 1 decodes at full resolution and quality 100 keeps the JPEG near the
			// source, so the upload can be large.
			options.inSampleSize = 1;
			Bitmap thumb = BitmapFactory.decodeStream(in, null, options);
			in.close();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			data = baos.toByteArray();
		}
		catch (FileNotFoundException e) {
			// A missing file returns with only a stack trace. Other failures, including a stream
			// that decodes to no bitmap, show a toast.
			e.printStackTrace();
			return;
		}
		catch (Exception e) {
			Toast.makeText(FBShareActivity.this, "Unable to upload image", Toast.LENGTH_LONG).show();
			return;
		}

		Bundle params = new Bundle();

		params.putString("access_token", facebook.getAccessToken());
		// The call is chosen by the method parameter rather than a graph path, which is why
		// request receives null for the path.
		params.putString("method", "photos.upload");
		params.putString("caption", message);
		params.putByteArray("picture", data);

		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		Toast.makeText(FBShareActivity.this, "Uploading image.", Toast.LENGTH_SHORT).show();
		mAsyncRunner.request(null, params, "POST", new SampleUploadListener(), null);

		// The activity closes right after queuing the request, and the result arrives later in
		// SampleUploadListener.
		finish();
	}

	/**
	 * Callback to get the Response from the request() method. This is called as
	 * the response is received from Facebook asynchronously.
	 */
	public class SampleUploadListener implements AsyncFacebookRunner.RequestListener {

		/**
		 * This runs on the runner's background thread, so the success toast goes through
		 * runOnUiThread. Parse failures are only logged.
		 */
		public void onComplete(String response, Object state) {
			try {
				// The server answers a failed post with an error body, which parseJson throws.
				Util.parseJson(response);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Successfully Posted on Facebook.", Toast.LENGTH_LONG).show();
					}
				});
			}
			catch (FacebookError e) {
				Log.w(TAG, "Facebook Error: " + e.getMessage());
			}
			catch (JSONException e) {
				Log.w(TAG, "JSON Error in response");
			}
		}

		/**
		 * Transport failures land in these callbacks and are only logged at debug level, and the
		 * user is not told.
		 */
		public void onIOException(IOException e, Object state) {
			Log.d(TAG, "Response: IOException" + e.getMessage());
		}

		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			Log.d(TAG, "Response: FileNotFoundException" + e.getMessage());
		}

		public void onMalformedURLException(MalformedURLException e, Object state) {
			Log.d(TAG, "Response: MalformedURLException" + e.getMessage());
		}

		public void onFacebookError(FacebookError e, Object state) {
			Log.d(TAG, "Response: FacebookError" + e.getMessage());
		}
	}
}
