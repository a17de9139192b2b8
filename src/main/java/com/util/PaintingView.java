/*
 * Lets the user erase parts of a supplied bitmap with finger strokes, zoom with a pinch and pan
 * with a drag. Each touch-down creates a Path with its own copy of the CLEAR-mode paint and
 * appends it to paths. onDraw repaints the effect bitmap onto an offscreen bitmap and replays
 * every stored path over it, so erased areas become transparent. Undo and redo move the last path
 * between paths and undonePaths, and a new stroke empties the redo list. isMove makes
 * single-finger drags pan instead of erase, and ScaleListener keeps mScaleFactor between 1 and 6.
 * onDraw must run before the first touch, because onTouchEvent reads clipBounds_canvas, which
 * onDraw sets.
 */
package com.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class PaintingView extends View {
	/**
	 * Minimum movement in canvas units on either axis before touch_move adds a curve segment;
	 * smaller jitter is dropped.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	private float mLastTouchX;
	private float mLastTouchY;
	private float mPosX;
	private float mPosY;
	private Context myContext;
	private Rect clipBounds_canvas;
	/**
	 * Current zoom, kept between 1 and 6 by ScaleListener; new stroke widths and the brush circle
	 * radius are divided by it so they keep the same on-screen size.
	 */
	private float mScaleFactor = 1.0f;
	private ScaleGestureDetector mScaleDetector;

	private static final int INVALID_POINTER_ID = -1;
	/**
	 * Id of the pointer whose movement drives panning; set back to INVALID_POINTER_ID on up or
	 * cancel.
	 */
	private int mActivePointerId = INVALID_POINTER_ID;

	/**
	 * True from touch_start to touch_up, so the green brush outline shows only while a stroke is
	 * in progress.
	 */
	private boolean eraseCircle;
	private float circleCenterX;
	private float circleCenterY;
	private Paint eraserCirclePaint;

	private float mX, mY;
	private Path mPath;
	private Paint paint;
	private MaskFilter mblur;
	/**
	 * Strokes replayed in order on every draw; undonePaths holds strokes removed by undo, with the
	 * most recent at the end.
	 */
	private ArrayList<PaintPath> paths;
	private ArrayList<PaintPath> undonePaths;

	// Brush Size
	private int brushSize = 30;

	/**
	 * Offscreen bitmap the same size as the effect bitmap; strokes erase pixels here and never
	 * touch effectBitmap itself.
	 */
	private Bitmap blankBitmap;
	private Canvas blankCanvas;
	private Bitmap effectBitmap;
	private Canvas mCanvas;
	private boolean isBlur;
	private boolean isMove;

	public PaintingView(Context context, Bitmap bitmap) {
		super(context);
		isBlur = true;
		isMove = false;
		paths = new ArrayList<PaintPath>();
		undonePaths = new ArrayList<PaintPath>();
		myContext = context;
		effectBitmap = bitmap;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(brushSize);
		// CLEAR mode makes every stroke wipe pixels to transparent rather than paint a colour.
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.CLEAR));
		// Initialization
		blankBitmap = Bitmap.createBitmap(effectBitmap.getWidth(),
				effectBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		blankCanvas = new Canvas(blankBitmap);

		// Canvas with no bitmap attached; touch_up draws the finished path into it.
		mCanvas = new Canvas();

		eraserCirclePaint = new Paint();
		eraserCirclePaint.setColor(Color.GREEN);
		eraserCirclePaint.setAntiAlias(true);
		eraserCirclePaint.setDither(true);
		eraserCirclePaint.setStyle(Paint.Style.STROKE);
		eraserCirclePaint.setStrokeWidth(10);

		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleListener());
		// Soft edge of radius 8, added to strokes started while isBlur is true.
		mblur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		// END Initialization
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		canvas.save();

		// Translate, then scale about the view centre; getClipBounds then gives the visible area
		// in bitmap coordinates, which onTouchEvent uses to map touches.
		canvas.translate(mPosX, mPosY);
		canvas.scale(mScaleFactor, mScaleFactor, canvas.getWidth() / 2,
				canvas.getHeight() / 2);
		clipBounds_canvas = canvas.getClipBounds();
		// Repainting the effect bitmap first restores pixels erased by undone or cleared strokes,
		// so the stroke list alone decides what is erased.
		blankCanvas.drawBitmap(effectBitmap, 0, 0, null);
		for (int i = 0; i < paths.size(); i++) {
			if (paths.get(i).getPaint() == null)
				Log.d("check", i + " paint " + paths.get(i).getPaint());
			if (paths.get(i).getPath() == null)
				Log.d("check", i + " path " + paths.get(i).getPath());
			blankCanvas.drawPath(paths.get(i).getPath(), paths.get(i)
					.getPaint());

		}
		canvas.drawBitmap(blankBitmap, 0, 0, null);
		// Radius is half the brush width divided by zoom: brush 30 at zoom 2 gives 7.5 canvas
		// units, which shows as 15 pixels after scaling.
		if (eraseCircle)
			canvas.drawCircle(circleCenterX, circleCenterY, brushSize
					/ (2 * mScaleFactor), eraserCirclePaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The scale detector sees every event first, so pinch zoom works in both erase and move
		// modes.
		mScaleDetector.onTouchEvent(ev);
		// Map the touch point into the zoomed canvas coordinates
		float xp = (ev.getX() / mScaleFactor) + clipBounds_canvas.left;
		// Example: a touch at x 200 with zoom 2 and a clip left of 100 maps to 200 / 2 + 100 = 200
		// in bitmap space.
		float yp = (ev.getY() / mScaleFactor) + clipBounds_canvas.top;
		circleCenterX = xp;
		circleCenterY = yp;

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastTouchX = ev.getX();
			mLastTouchY = ev.getY();
			mActivePointerId = ev.getPointerId(0);

			if (isMove == false) {
				touch_start(xp, yp);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final int pointerIndex = ev.findPointerIndex(mActivePointerId);
			final float x = ev.getX(pointerIndex);
			final float y = ev.getY(pointerIndex);

			// While a pinch is in progress neither erasing nor panning happens, but the last touch
			// point is still updated below, so panning does not jump afterwards.
			if (!mScaleDetector.isInProgress()) {

				if (isMove == false) {
					touch_move(xp, yp);
					invalidate();
				} else {
					// Panning uses raw screen deltas of the tracked pointer, not the zoom-mapped
					// coordinates.
					final float dx = x - mLastTouchX;
					final float dy = y - mLastTouchY;

					mPosX += dx;
					mPosY += dy;

					invalidate();
				}
			}
			mLastTouchX = x;
			mLastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
			mActivePointerId = INVALID_POINTER_ID;
			if (isMove == false) {
				touch_up();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mActivePointerId = INVALID_POINTER_ID;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			final int upPointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = ev.getPointerId(upPointerIndex);
			if (pointerId == mActivePointerId) {
				// When the tracked finger lifts, tracking passes to another pointer so the next
				// pan delta starts from that pointer's position.
				final int newPointerIndex = upPointerIndex == 0 ? 1 : 0;
				mLastTouchX = ev.getX(newPointerIndex);
				mLastTouchY = ev.getY(newPointerIndex);
				mActivePointerId = ev.getPointerId(newPointerIndex);
			}
			break;
		}
		return true;
	}

	private void touch_start(float x, float y) {
		// A new stroke ends the redo history.
		undonePaths.clear();
		mPath = new Path();
		// Each stroke gets its own Paint copy, so later brush size or blur changes do not alter
		// earlier strokes.
		Paint newpaint = new Paint(paint);
		// Dividing by zoom keeps the on-screen width equal to brushSize: 30 at zoom 3 is 10 canvas
		// units.
		newpaint.setStrokeWidth(brushSize / mScaleFactor);
		if (isBlur == true)
			newpaint.setMaskFilter(mblur);

		// The path is stored before it has points, so each redraw shows it growing as touch_move
		// extends it.
		paths.add(new PaintPath(mPath, newpaint));
		mPath.reset();
		mPath.moveTo(x, y);
		eraseCircle = true;
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// A quadratic curve to the midpoint of the previous and current points, with the
			// previous point as control, smooths the stroke.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	private void touch_up() {
		// Ends the stroke at the last accepted point, which may trail the finger by less than
		// TOUCH_TOLERANCE.
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, paint);
		eraseCircle = false;
	}

	public void setEffectBitmap(Bitmap effectBitmap) {
		this.effectBitmap = effectBitmap;
		invalidate();
	}

	public void setBrushSize(int brushSize) {

		this.brushSize = brushSize;
		// Only the base paint changes here; each stroke's width is worked out from brushSize when
		// it starts.
		paint.setStrokeWidth(this.brushSize);
	}

	public int getBrushSize() {

		return brushSize;
	}

	public void clearPaint() {
		if (paths.size() > 0) {
			// Clearing does not move strokes into undonePaths, so cleared strokes cannot be
			// redone.
			paths.clear();
			invalidate();
		} else {
			Toast.makeText(myContext, "Please Draw Something.",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void setBlurBrush(boolean isBlur) {

		this.isBlur = isBlur;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;

	}

	public void onClickRedo() {
		if (undonePaths.size() > 0) {
			// Redo takes the most recently undone stroke and appends it back to the end of paths.
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		} else {
			Toast.makeText(myContext, "Nothing For ReDraw.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void onClickUndo() {
		if (paths.size() > 0) {
			undonePaths.add(paths.remove(paths.size() - 1));
			invalidate();
		} else {
			Toast.makeText(myContext, "Please Draw Something.",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void setScaleFactor() {
		// Resets zoom to 1 and pan to zero.
		mScaleFactor = 1.0f;
		mPosX = 0.0f;
		mPosY = 0.0f;
		invalidate();
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float min_zoom = 1.0f;
			float max_zoom = 6.0f;
			mScaleFactor *= detector.getScaleFactor();

			// Clamp after multiplying: 5 times a pinch factor of 1.5 gives 7.5, which is stored as
			// 6.
			mScaleFactor = Math.max(min_zoom,
					Math.min(mScaleFactor, max_zoom));
			invalidate();
			return true;
		}
	}

}
