package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Replacement for the crop screen of the simple crop image library, which no registry serves. It
 * crops the image at IMAGE_PATH at once to the largest centred ASPECT_X:ASPECT_Y rectangle (the
 * whole image without an aspect), writes it back to that path and returns RESULT_OK with
 * IMAGE_PATH; an image that does not decode or cannot be written returns RESULT_CANCELED. There is
 * no frame to drag.
 */
public class CropImage extends Activity {

	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(IMAGE_PATH);
		Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
		setResult(RESULT_CANCELED);
		if (image != null) {
			int width = image.getWidth();
			int height = image.getHeight();
			int aspectX = getIntent().getIntExtra(ASPECT_X, width);
			int aspectY = getIntent().getIntExtra(ASPECT_Y, height);
			int cropWidth = width;
			int cropHeight = (int) ((long) width * aspectY / aspectX);
			if (cropHeight > height) {
				cropHeight = height;
				cropWidth = (int) ((long) height * aspectX / aspectY);
			}
			Bitmap cropped = Bitmap.createBitmap(image, (width - cropWidth) / 2,
					(height - cropHeight) / 2, cropWidth, cropHeight);
			try {
				FileOutputStream out = new FileOutputStream(path);
				cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
