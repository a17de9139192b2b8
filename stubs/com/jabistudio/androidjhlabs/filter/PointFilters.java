package com.jabistudio.androidjhlabs.filter;

import com.jhlabs.image.PointFilter;

/**
 * Part of the replacement of the AndroidJhLabs filter port, which no registry serves: runs a
 * com.jhlabs point filter over packed ARGB pixels, row by row.
 */
final class PointFilters {

	private PointFilters() {
	}

	static int[] filter(PointFilter filter, int[] src, int width, int height) {
		filter.setDimensions(width, height);
		int[] dst = new int[src.length];
		for (int y = 0, i = 0; y < height; y++) {
			for (int x = 0; x < width; x++, i++) {
				dst[i] = filter.filterRGB(x, y, src[i]);
			}
		}
		return dst;
	}
}
