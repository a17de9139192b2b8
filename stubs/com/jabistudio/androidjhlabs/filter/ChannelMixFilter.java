package com.jabistudio.androidjhlabs.filter;

/**
 * Replacement for the AndroidJhLabs port's ChannelMixFilter, which no registry serves: mixes each
 * colour channel with the other two; com.jhlabs.image.ChannelMixFilter does the per-pixel work.
 */
public class ChannelMixFilter extends com.jhlabs.image.ChannelMixFilter {

	public int[] filter(int[] src, int width, int height) {
		return PointFilters.filter(this, src, width, height);
	}
}
