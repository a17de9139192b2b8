/*
 * Turns touches into an image matrix kept in the listener itself, and sets it on the view after
 * every event. Each gesture saves the matrix when it starts. Every move then rebuilds the matrix
 * from that copy plus the total offset or scale since then, so step errors never add up.
 */
package com.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Moves the picture of an ImageView with the MATRIX scale type: one finger drags it, two fingers
 * pinch-zoom it around the point between them.
 */
public class Touch implements View.OnTouchListener {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private float oldDistance;
	private int mode = NONE;

	// Fingers closer than this are too near to tell a pinch from a tap.
	private final float minDistance;

	public Touch(Context context) {
		minDistance = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = distance(event);
			// Fingers closer than the slop start no zoom: the mode stays DRAG, and a near-zero
			// start distance is never divided by.
			if (oldDistance > minDistance) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; moves do nothing until the next ACTION_DOWN
			// saves the matrix again.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && distance(event) > minDistance) {
				// Example: fingers 100 pixels apart at the start and 200 pixels now give scale 2
				// around the first midpoint.
				float scale = distance(event) / oldDistance;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		}
		((ImageView) v).setImageMatrix(matrix);
		return true;
	}

	private float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
