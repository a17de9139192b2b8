/*
 * Lets the user drag a TextView within the bounds of an image that sits below a header of known
 * height. applyListener copies the view's layout params once and sends every touch event to drag.
 * On ACTION_DOWN, drag records the view's position and the raw touch point. On ACTION_MOVE, it
 * offsets each margin by the finger's travel, per axis, but only while the view stays inside the
 * image.
 */
package com.evdenia;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextviewListerner {

	/**
	 * These are raw screen coordinates of the finger at ACTION_DOWN. Each move is measured from
	 * here rather than from the previous event.
	 */
	int startingTouchX = 0;
	int startingTouchY = 0;
	int startMarginLeft = 0;
	int startMarginTop = 0;

	private final TextView textview;

	/**
	 * This is the vertical offset of the image inside the parent, and the top limits are shifted
	 * by it.
	 */
	int headerHeight;
	
	private final ImageView croped_imageview;

	public TextviewListerner(TextView tv, int headerHeight, ImageView cb) {
		this.textview = tv;
		this.headerHeight = headerHeight;
		croped_imageview = cb;
	}

	public void applyListener() {

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textview.getLayoutParams());

		textview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				drag(event, v, params);
				return true;
			}
		});
	}

	int dx, dy;

	public void drag(MotionEvent event, View v, RelativeLayout.LayoutParams params) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pins the current position into the margins, so the view stays put once these
				// params replace its layout.
				params.topMargin = textview.getTop();
				params.leftMargin = textview.getLeft();
				startMarginLeft = params.leftMargin;
				startMarginTop = params.topMargin;
				v.setLayoutParams(params);
				startingTouchX = (int) event.getRawX();
				startingTouchY = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				int x_cord = (int) event.getRawX();
				int y_cord = (int) event.getRawY();

				dx = x_cord - startingTouchX;
				dy = y_cord - startingTouchY;

				// Example: with startMarginLeft 40 and dx -50 the sum is -10, so the horizontal
				// move is dropped while the vertical one may still apply.
				if (startMarginLeft + dx > 0 && startMarginLeft + dx + v.getWidth() < croped_imageview.getWidth()) {
					params.leftMargin = startMarginLeft + dx;
					v.setLayoutParams(params);
				}

				// With headerHeight 100, an image height of 600 and a view height of 50, a new top
				// is accepted only between 101 and 649.
				if (startMarginTop + dy + v.getHeight() < croped_imageview.getHeight() + headerHeight && startMarginTop + dy > headerHeight) {
					params.topMargin = startMarginTop + dy;
					v.setLayoutParams(params);
				}

				break;
		}
	}
}
