package com.util;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One erasing stroke of PaintingView: its path and the paint it was drawn with.
 */
public class PaintPath {

	private final Path path;
	private final Paint paint;

	/**
	 * The path and paint are held as given, so changing either one later changes this stroke.
	 */
	public PaintPath(Path path, Paint paint) {
		this.path = path;
		this.paint = paint;
	}

	public Path getPath() {
		return path;
	}

	public Paint getPaint() {
		return paint;
	}
}
