package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the callbacks of an ad, each doing nothing unless
 * overridden. The stand-in serves no ad, so none of them is ever called.
 */
public abstract class AdListener {

	/**
	 * Has only two callbacks, where the real class also has onAdFailedToLoad and onAdOpened.
	 */
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
