/*
 * Feeds an adapter-backed view with ten background thumbnails from a fixed drawable array. The
 * count comes from the array length, and each view is built from the entry at its position.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvaro.photobackgrounderaser.changer.magic.R;

public class BackAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Order here is the display order. Adding or removing an entry changes getCount with no other
	 * edit.
	 */
	private final int[] thumb_frame = new int[] { R.drawable.thumb_bg_1,
			R.drawable.thumb_bg_2, R.drawable.thumb_bg_3, R.drawable.thumb_bg_4,
			R.drawable.thumb_bg_5, R.drawable.thumb_bg_6, R.drawable.thumb_bg_7,
			R.drawable.thumb_bg_8, R.drawable.thumb_bg_9,
			R.drawable.thumb_bg_10 };

	public BackAdapter(Context c) {
		context = c;
	}

	public int getCount() {
		return thumb_frame.length;
	}

	/**
	 * Every position gives null here, so callers must work from the position instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = new ImageView(context);

		// Position must be 0 to 9; any other index throws ArrayIndexOutOfBoundsException.
		iv.setImageResource(thumb_frame[position]);
		return iv;
	}

}
