package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of the font dialog: each font's name, written in that font.
 */
public class FontAdapter extends BaseAdapter {

	// The same files, in the same order, as DecorateActivity's font dialog, which picks the font by
	// the row's position.
	private static final String[] FONTS = { "SKETCHYCOMIC.TTF", "blow.ttf",
			"babybloc.ttf", "calphi.ttf", "cheri.ttf", "floralie.ttf",
			"gisele.ttf", "hand_writing_mutlu.ttf", "ihatcs.ttf",
			"jester.ttf", "josheoriginal.ttf", "korean_calligraphy.ttf",
			"myluckypenny.ttf", "otttrial.ttf", "simplelife.ttf" };

	private final Context context;
	// Each font is read from the assets once, the first time its row shows.
	private final Typeface[] typefaces = new Typeface[FONTS.length];

	public FontAdapter(Context c) {
		context = c;
	}

	public int getCount() {
		return FONTS.length;
	}

	public Object getItem(int position) {
		return FONTS[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: new TextView(context);
		String font = FONTS[position];
		// The row shows the file name without its extension, so "blow.ttf" reads "blow". Every
		// entry in FONTS needs a dot, or lastIndexOf gives -1 and substring throws.
		tv.setText(font.substring(0, font.lastIndexOf('.')));
		// A font is loaded the first time its row is bound, and the same Typeface is kept for
		// every later bind.
		if (typefaces[position] == null) {
			typefaces[position] = Typeface.createFromAsset(context.getAssets(), font);
		}
		tv.setTypeface(typefaces[position]);
		// The text size is in sp, and the padding is in pixels.
		tv.setTextSize(24);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(16, 8, 16, 8);
		return tv;
	}
}
