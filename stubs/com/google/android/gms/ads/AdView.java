package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner AdView: a plain strip where the banner would stand (the
 * layout gives its size and colour). Ad services are not rebuilt here, so no banner is loaded.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		// The ad size and ad unit id set in the layout are not read here, unlike the real AdView.
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		// No ad server here: the strip stays a placeholder.
	}
}
