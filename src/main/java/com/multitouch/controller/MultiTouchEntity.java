package com.multitouch.controller;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Something the sticker layer shows: placed once at a centre, then dragged and scaled by touch.
 */
public abstract class MultiTouchEntity {

	private float centerX;
	private float centerY;
	private float scale = 1f;
	private boolean placed;

	/** Width and height at scale 1. */
	protected abstract float getWidth();

	protected abstract float getHeight();

	public abstract void draw(Canvas canvas);

	/** Puts the entity at the given centre, unless it was placed before. */
	public void placeAt(float x, float y) {
		// loadImages places the whole list every time it is called. This flag keeps a sticker that
		// was placed or dragged before from jumping back to the centre.
		if (!placed) {
			centerX = x;
			centerY = y;
			placed = true;
		}
	}

	public void moveBy(float dx, float dy) {
		centerX += dx;
		centerY += dy;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Where the entity stands, at its current scale. */
	public RectF getBounds() {
		// A 100 x 60 bitmap at scale 1.5, centred at (200, 100), spans x 125 to 275 and y 55 to
		// 145.
		float halfWidth = getWidth() * scale / 2;
		float halfHeight = getHeight() * scale / 2;
		return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth,
				centerY + halfHeight);
	}
}
