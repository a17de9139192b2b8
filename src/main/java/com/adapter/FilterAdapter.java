/*
 * Builds every preview up front: the constructor runs each ProcessBitmap filter on the thumbnail
 * on the calling thread. getView then only puts the stored bitmap into a square ImageView laid out
 * for a Gallery, reusing the recycled view when it is already an ImageView.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.util.ProcessBitmap;

/**
 * The items of a filter strip: item N shows the given thumbnail with filter N of ProcessBitmap
 * applied, so it previews what that filter does.
 */
@SuppressWarnings("deprecation")
public class FilterAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * One slot per filter number, so position N of the strip always shows filter N.
	 */
	private final Bitmap[] previews = new Bitmap[ProcessBitmap.FILTER_COUNT];

	public FilterAdapter(Context c, Bitmap thumbnail) {
		context = c;
		for (int i = 0; i < previews.length; i++) {
			previews[i] = ProcessBitmap.applyFilter(thumbnail, i);
		}
	}

	public int getCount() {
		return previews.length;
	}

	public Object getItem(int position) {
		return previews[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		// 64 density-independent pixels: at density 2 each tile is 128 pixels square.
		int size = (int) (64 * context.getResources().getDisplayMetrics().density);
		iv.setLayoutParams(new Gallery.LayoutParams(size, size));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageBitmap(previews[position]);
		return iv;
	}
}
