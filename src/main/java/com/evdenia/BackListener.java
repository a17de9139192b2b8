package com.evdenia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galvaro.photobackgrounderaser.changer.magic.R;
import com.galvaro.photobackgrounderaser.magic.BackgroundActivity;

/**
 * Puts stock background N behind the photo when thumbnail N of BackAdapter is tapped.
 */
public class BackListener implements AdapterView.OnItemClickListener {

	private final ImageView backImage;

	// In the order of BackAdapter's thumbnails.
	private final int[] backgrounds = new int[] { R.drawable.background_1,
			R.drawable.background_2, R.drawable.background_3,
			R.drawable.background_4, R.drawable.background_5,
			R.drawable.background_6, R.drawable.background_7,
			R.drawable.background_8, R.drawable.background_9,
			R.drawable.background_10 };

	public BackListener(ImageView backImage) {
		this.backImage = backImage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the ten backgrounds. The gallery must have no more than ten items, or
		// position runs past the array.
		backImage.setBackgroundResource(backgrounds[position]);
		// Effects act only on a background picked from the gallery.
		BackgroundActivity.isPickFromGallery = false;
	}
}
