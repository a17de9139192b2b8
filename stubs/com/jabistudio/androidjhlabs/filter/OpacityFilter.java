package com.jabistudio.androidjhlabs.filter;

/**
 * Replacement for the AndroidJhLabs port's OpacityFilter, which no registry serves: gives every
 * pixel that is not fully transparent the alpha set by setOpacity (0 to 255);
 * com.jhlabs.image.OpacityFilter does the per-pixel work.
 */
public class OpacityFilter extends com.jhlabs.image.OpacityFilter {

	public int[] filter(int[] src, int width, int height) {
		return PointFilters.filter(this, src, width, height);
	}
}
