/*
 * Makes a bitmap a sticker entity: its pixel size is the size at scale 1, and draw stretches the
 * whole bitmap into the scaled bounds.
 */
package com.multitouch.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A sticker picture.
 */
public class ImageEntity extends MultiTouchEntity {

	private final Bitmap bitmap;

	public ImageEntity(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	protected float getWidth() {
		return bitmap.getWidth();
	}

	@Override
	protected float getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, null, getBounds(), null);
	}
}
