package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

/**
 * Replacement for the AndroidJhLabs port's AndroidUtils, which no registry serves.
 */
public final class AndroidUtils {

	private AndroidUtils() {
	}

	/** The bitmap's pixels as packed ARGB ints, row after row. */
	public static int[] bitmapToIntArray(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
