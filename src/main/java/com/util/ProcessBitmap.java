package com.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galvaro.photobackgrounderaser.magic.BackgroundActivity;
import com.galvaro.photobackgrounderaser.magic.DecorateActivity;
import com.galvaro.photobackgrounderaser.magic.PicEraserActivity;
import com.jabistudio.androidjhlabs.filter.ChannelMixFilter;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

/**
 * Applies filter number {@code position} to a bitmap off the main thread, then hands the result
 * to the activity that asked for it: mode 0 to PicEraserActivity, mode 1 to BackgroundActivity
 * and mode 2 to DecorateActivity.
 */
public class ProcessBitmap extends AsyncTask<Object, Void, Bitmap> {

	/** How many filters {@link #applyFilter} knows; FilterAdapter shows one item for each. */
	public static final int FILTER_COUNT = 5;

	private final Activity activity;
	private final int mode;

	/**
	 * Mode 0 needs a PicEraserActivity, mode 1 a BackgroundActivity, and mode 2 a
	 * DecorateActivity.
	 */
	public ProcessBitmap(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		// params[0] must be a Bitmap and params[1] an Integer filter number; any other types throw
		// ClassCastException.
		return applyFilter((Bitmap) params[0], (Integer) params[1]);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// The activity is cast according to mode, so the activity passed in must be the class that
		// matches the mode. Any other mode value drops the result.
		switch (mode) {
		case 0:
			((PicEraserActivity) activity).setEffectImageMain(result);
			break;
		case 1:
			((BackgroundActivity) activity).setEffectImageBack(result);
			break;
		case 2:
			((DecorateActivity) activity).setEffectImagefinal(result);
			break;
		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap: the given one with filter number {@code position} applied.
	 * The filters are, in order: warm and cool channel mixes, strong contrast, brighter and
	 * darker.
	 */
	public static Bitmap applyFilter(Bitmap bitmap, int position) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] src = AndroidUtils.bitmapToIntArray(bitmap);
		int[] result;
		// Position 4, and also any position above 3 or below 0, falls to the default darker
		// filter. FILTER_COUNT must equal the four cases plus that default.
		switch (position) {
		case 0:
			result = channelMix(src, width, height, 40, 220, 90, 60, 30, 10);
			break;
		case 1:
			result = channelMix(src, width, height, 200, 60, 160, 10, 80, 150);
			break;
		case 2:
			// A factor of 1 leaves that property unchanged. Filter 2 changes contrast only, and
			// filters 3 and 4 change brightness only.
			result = contrast(src, width, height, 1.8f, 1f);
			break;
		case 3:
			result = contrast(src, width, height, 1f, 1.4f);
			break;
		default:
			result = contrast(src, width, height, 1f, 0.6f);
			break;
		}
		return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int[] channelMix(int[] src, int width, int height, int blueGreen,
			int greenRed, int redBlue, int intoR, int intoG, int intoB) {
		ChannelMixFilter filter = new ChannelMixFilter();
		filter.setBlueGreen(blueGreen);
		filter.setGreenRed(greenRed);
		filter.setRedBlue(redBlue);
		filter.setIntoR(intoR);
		filter.setIntoG(intoG);
		filter.setIntoB(intoB);
		return filter.filter(src, width, height);
	}

	private static int[] contrast(int[] src, int width, int height, float contrast,
			float brightness) {
		ContrastFilter filter = new ContrastFilter();
		filter.setContrast(contrast);
		filter.setBrightness(brightness);
		return filter.filter(src, width, height);
	}
}
