/*
 * Shows a grid of stickers supplied by StickerAdapter, with banner and interstitial ads set up.
 * Taps are handled by an ApplylistnerStickers built with this activity.
 */
package com.galvaro.photobackgrounderaser.magic;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.adapter.StickerAdapter;
import com.ads.MyAdmob;
import com.evdenia.ApplylistnerStickers;
import com.galvaro.photobackgrounderaser.changer.magic.R;

public class StickerGridActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_grid);
		
		//Creating Admob object for handling Admob activities
		MyAdmob admob = new MyAdmob(this);
		admob.createAdmobInterstitial();
		admob.createAdmobBanner(this);
		GridView maskGridView=(GridView) findViewById(R.id.stickerGridView);

		maskGridView.setAdapter(new StickerAdapter(this));
		maskGridView.setOnItemClickListener(new ApplylistnerStickers(this));

	}
}
