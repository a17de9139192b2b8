package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' full-screen InterstitialAd. Ad services are not rebuilt here:
 * loading never brings an ad, so isLoaded() stays false and there is never anything to show.
 */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener adListener) {
		// No ad ever loads or closes, so the listener would never be called.
	}

	public void setAdUnitId(String adUnitId) {
		// There is no ad server to ask for this unit.
	}

	public void loadAd(AdRequest adRequest) {
		// There is no ad server: nothing ever loads.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// Nothing is ever loaded, so there is nothing to show.
	}
}
