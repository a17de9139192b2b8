/*
 * Feeds the sticker grid from a fixed list of drawable ids. getItem and getItemId both give the
 * drawable id rather than the position. The boxed Integer from getItem is what
 * ApplylistnerStickers casts back and returns to the caller. A recycled ImageView is reused and
 * only its image is replaced.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galvaro.photobackgrounderaser.changer.magic.R;

/**
 * The sticker grid: one image for each sticker; an item is the sticker's drawable id.
 */
public class StickerAdapter extends BaseAdapter {

	private final Context context;

	/**
	 * Screen order follows this array, and getCount follows its length, so adding a sticker needs
	 * only a new entry here.
	 */
	private final int[] stickers = new int[] { R.drawable.sticker_1,
			R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4,
			R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7,
			R.drawable.sticker_8, R.drawable.sticker_9, R.drawable.sticker_10,
			R.drawable.sticker_11, R.drawable.sticker_12, R.drawable.sticker_13,
			R.drawable.sticker_14, R.drawable.sticker_15, R.drawable.sticker_16,
			R.drawable.sticker_17, R.drawable.sticker_18, R.drawable.sticker_19,
			R.drawable.sticker_20, R.drawable.sticker_21, R.drawable.sticker_22,
			R.drawable.sticker_23, R.drawable.sticker_24, R.drawable.sticker_25,
			R.drawable.sticker_26, R.drawable.sticker_27, R.drawable.sticker_28,
			R.drawable.sticker_29, R.drawable.sticker_30, R.drawable.sticker_31 };

	public StickerAdapter(Context c) {
		context = c;
	}

	public int getCount() {
		return stickers.length;
	}

	public Object getItem(int position) {
		return stickers[position];
	}

	public long getItemId(int position) {
		// The id is the drawable resource id, so a click handler can use its id argument directly
		// as the sticker.
		return stickers[position];
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		iv.setImageResource(stickers[position]);
		return iv;
	}
}
