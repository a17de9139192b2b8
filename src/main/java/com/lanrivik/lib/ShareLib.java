package com.lanrivik.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Shares an image with the app's name as its text. Sharing types: 1 Facebook (through
 * FBShareActivity), 2 Instagram, 3 e-mail, 4 any app that takes an image, 5 WhatsApp.
 */
public class ShareLib {

	private final Activity activity;
	private int sharingType;
	private final String appName;
	private Uri imageUri;

	public ShareLib(Activity activity, int sharingType, String appName) {
		this.activity = activity;
		this.sharingType = sharingType;
		this.appName = appName;
	}

	public void setSharingType(int sharingType) {
		this.sharingType = sharingType;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	/**
	 * Any sharingType outside 1 to 5 does nothing. Type 1 calls imageUri.toString(), so
	 * setImageUri must be called first.
	 */
	public void Share() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/*");
		send.putExtra(Intent.EXTRA_STREAM, imageUri);
		send.putExtra(Intent.EXTRA_TEXT, appName);

		switch (sharingType) {
		case 1:
			Intent facebook = new Intent(activity, FBShareActivity.class);
			facebook.putExtra("ImagePath", imageUri.toString());
			facebook.putExtra("Caption", appName);
			start(facebook, "Facebook");
			break;
		case 2:
			// setPackage lets only that app take the intent. If it is not installed, startActivity
			// throws ActivityNotFoundException and start shows a toast instead.
			start(send.setPackage("com.instagram.android"), "Instagram");
			break;
		case 3:
			// Only mail apps answer a mailto: selector; the image goes along as the attachment.
			send.putExtra(Intent.EXTRA_SUBJECT, appName);
			send.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
			start(send, "A mail app");
			break;
		case 4:
			start(Intent.createChooser(send, "Share image using"), "An app for images");
			break;
		case 5:
			start(send.setPackage("com.whatsapp"), "WhatsApp");
			break;
		}
	}

	/**
	 * The app name goes into the toast as "<app> is not installed."
	 */
	private void start(Intent intent, String app) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, app + " is not installed.", Toast.LENGTH_LONG).show();
		}
	}
}
