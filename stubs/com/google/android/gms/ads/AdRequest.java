package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest. Ad services are not rebuilt here: a request carries
 * nothing, and no ad is ever served for it.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Takes no settings, unlike the real builder, which takes keywords and test devices.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
