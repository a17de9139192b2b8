package com.multitouch.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;

/**
 * The sticker layer: draws every entity of the list it was given. One finger drags the sticker
 * under it, two fingers scale it; the trackball or D-pad centre shows or hides a frame around
 * each sticker.
 */
public class PhotoSortrView extends View {

	private ArrayList<MultiTouchEntity> images = new ArrayList<MultiTouchEntity>();
	private MultiTouchEntity touched;
	private float lastX;
	private float lastY;
	private float startDistance;
	private float startScale;
	private boolean showFrames;
	private final Paint framePaint = new Paint();

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setColor(Color.YELLOW);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
	}

	/**
	 * Shows the given list; a new entity goes to the centre, one placed before keeps its place
	 * and size.
	 */
	public void loadImages(Context context, ArrayList<MultiTouchEntity> images) {
		// The list is kept as given, not copied. An entity added to it later is drawn on the next
		// invalidate, but sits at (0, 0) until loadImages or a size change places it.
		this.images = images;
		placeNewImages();
		invalidate();
	}

	public void trackballClicked() {
		showFrames = !showFrames;
		invalidate();
	}

	private void placeNewImages() {
		// Until it is laid out the view has no centre; onSizeChanged places them then.
		if (getWidth() > 0) {
			for (MultiTouchEntity image : images) {
				image.placeAt(getWidth() / 2f, getHeight() / 2f);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeNewImages();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (MultiTouchEntity image : images) {
			image.draw(canvas);
			if (showFrames) {
				canvas.drawRect(image.getBounds(), framePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = null;
			// The last drawn is on top, so it is the one picked.
			for (int i = images.size() - 1; i >= 0 && touched == null; i--) {
				if (images.get(i).getBounds().contains(event.getX(), event.getY())) {
					touched = images.get(i);
				}
			}
			lastX = event.getX();
			lastY = event.getY();
			// Returning false on ACTION_DOWN means the view gets no more events from this gesture.
			// That is why the later cases can use touched without a null check.
			return touched != null;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The scale is taken relative to the sticker's scale and the finger distance at the
			// moment the second finger lands. Only pointers 0 and 1 are measured.
			startDistance = distance(event);
			startScale = touched.getScale();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				// Two fingers landing on the same point give a distance of 0, and dividing by it
				// would give an infinite scale.
				if (startDistance > 0) {
					// Fingers 100 px apart at scale 1 that spread to 150 px give scale 1.5.
					touched.setScale(startScale * distance(event) / startDistance);
				}
			} else {
				// The drag moves by the change since the last event, so a pinch in between does
				// not make the sticker jump.
				touched.moveBy(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = null;
			break;
		}
		return true;
	}

	private float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
