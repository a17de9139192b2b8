/*
 * Opens the system image picker from a button. The picked content is copied into one fixed file in
 * the app's private files directory, so each pick overwrites the last. PicEraserActivity is
 * started with that file's path under "userImageMain" only after the copy finishes without an
 * exception.
 */
package com.galvaro.photobackgrounderaser.magic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galvaro.photobackgrounderaser.changer.magic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The start screen: picks a photo from the gallery, copies it into the app's storage and opens
 * the eraser on that copy.
 */
public class MainActivity extends Activity {

	private final int REQUEST_CODE_GALLERY = 1;
	private final String PICKED_PHOTO_FILE_NAME = "picked_photo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, another request code or a missing data intent leaves the screen as it
		// is.
		if (requestCode != REQUEST_CODE_GALLERY || resultCode != RESULT_OK || data == null) {
			return;
		}
		File photo = new File(getFilesDir(), PICKED_PHOTO_FILE_NAME);
		try {
			InputStream input = getContentResolver().openInputStream(data.getData());
			OutputStream output = new FileOutputStream(photo);
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream, and only the bytes actually read are written, so a
			// short last chunk is copied exactly.
			for (int read; (read = input.read(buffer)) != -1;) {
				output.write(buffer, 0, read);
			}
			output.close();
			input.close();
		} catch (Exception e) {
			// Any failure to open or copy ends here, so the eraser is not started from this path.
			Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
			return;
		}
		Intent in = new Intent(this, PicEraserActivity.class);
		in.putExtra("userImageMain", photo.getPath());
		startActivity(in);
	}
}
