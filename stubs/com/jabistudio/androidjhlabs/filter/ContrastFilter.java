package com.jabistudio.androidjhlabs.filter;

/**
 * Replacement for the AndroidJhLabs port's ContrastFilter, which no registry serves: changes
 * contrast and brightness (1 leaves each as it is); com.jhlabs.image.ContrastFilter does the
 * per-pixel work.
 */
public class ContrastFilter extends com.jhlabs.image.ContrastFilter {

	public int[] filter(int[] src, int width, int height) {
		// Builds the lookup tables from the contrast and brightness set now.
		initialize();
		return PointFilters.filter(this, src, width, height);
	}
}
