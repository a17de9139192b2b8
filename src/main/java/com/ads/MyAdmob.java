/*
 * Wraps one shared ad request used for both an interstitial and a banner. createAdmobInterstitial
 * must run before showAdmobInterstitial, because show reads the interstitial field. Loads are
 * restarted after each close and each show so that an ad can be ready for the next call.
 */
package com.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galvaro.photobackgrounderaser.changer.magic.R;

public class MyAdmob {

	private InterstitialAd interstitial;
	private Context context;
	private AdRequest adRequest;

	/**
	 * The context must be an Activity, because createAdmobInterstitial casts it.
	 */
	public MyAdmob(Context context) {
		this.context = context;
		adRequest = new AdRequest.Builder().build();
	}

	/**
	 * Create the interstitial.
	 */
	public void createAdmobInterstitial() {
		interstitial = new InterstitialAd((Activity) context);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Requests the next ad as soon as the user dismisses one.
				interstitial.loadAd(adRequest);
			}
		});
		// Insert the Ad Unit ID
		interstitial.setAdUnitId(context.getString(R.string.ADMOB_ID_INTER));

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	/**
	 * Present the interstitial ad.
	 */
	public void showAdmobInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
			interstitial.loadAd(adRequest);
		}
	}

	public void createAdmobBanner(Activity activity) {

		// The activity's layout must contain an AdView with this id before this is called.
		AdView adView = (AdView) activity.findViewById(R.id.adView);

		adView.loadAd(adRequest);
	}
}
