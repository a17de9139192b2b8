package com.evdenia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped sticker's drawable id to the screen that opened the grid, under "BANNER_ID".
 */
public class ApplylistnerStickers implements AdapterView.OnItemClickListener {

	private final Activity activity;

	public ApplylistnerStickers(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The cast holds only while the adapter's items are Integer drawable ids, as
		// StickerAdapter's are.
		data.putExtra("BANNER_ID", (Integer) parent.getItemAtPosition(position));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
