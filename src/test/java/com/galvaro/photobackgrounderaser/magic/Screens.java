package com.galvaro.photobackgrounderaser.magic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** What the tests do on a screen as a person would, and read off it. */
final class Screens {

	/**
	 * Holds only static helpers; never built.
	 */
	private Screens() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Writes the bitmap as a PNG file; a null file is the app's private file of that name. */
	static File png(Bitmap bitmap, File file, String privateName) throws Exception {
		// With a null file nothing is returned but null; the bitmap goes to the private file named
		// privateName.
		OutputStream out = file != null ? new FileOutputStream(file)
				: app().openFileOutput(privateName, Context.MODE_PRIVATE);
		// PNG is lossless, so pixels read back exactly; the quality 100 has no effect on it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static File photo(int width, int height, int color) throws Exception {
		return png(solid(width, height, color), File.createTempFile("photo", ".png"), null);
	}

	/** What the view draws, at its size. */
	static Bitmap draw(View view) {
		// The view must already be laid out; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The colour a drawable shows. */
	static int colorOf(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 4, 4);
		drawable.draw(new Canvas(bitmap));
		// Reads an inner pixel of a 4 x 4 render, away from any edge.
		return bitmap.getPixel(1, 1);
	}

	static int colorOf(Context context, int drawableId) {
		return colorOf(context.getResources().getDrawable(drawableId, null));
	}

	/** Whether two colours agree but for JPEG's rounding. */
	static boolean near(int expected, int actual) {
		// Alpha is not compared; JPEG keeps none.
		return Math.abs(Color.red(expected) - Color.red(actual)) <= 3
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= 3
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3;
	}

	/** One touch event; the coordinates are x and y of each finger down, the first first. */
	static void touch(View view, int action, float... xy) {
		// An odd last coordinate is ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids run 0, 1, … in the order the fingers are given.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0,
				1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Moves the clock on 20 ms so each event is later than the one before; gesture detectors
		// work from those gaps.
		SystemClock.sleep(20);
	}

	/** A one-finger stroke through the given points. */
	static void stroke(View view, float... xy) {
		// Needs at least one point; UP repeats the last one.
		touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** Two fingers on a row at y, centred on x, moving from the first span through the others. */
	static void pinch(View view, float x, float y, float... spans) {
		// The first MOVE repeats the start span, so scaling begins at 1; spans 40 then 80 double
		// the size.
		touch(view, MotionEvent.ACTION_DOWN, x - spans[0] / 2, y);
		// The second finger's index, 1, goes into the action bits, as the platform sends it.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				x - spans[0] / 2, y, x + spans[0] / 2, y);
		for (float span : spans) {
			touch(view, MotionEvent.ACTION_MOVE, x - span / 2, y, x + span / 2, y);
		}
		float last = spans[spans.length - 1];
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				x - last / 2, y, x + last / 2, y);
		touch(view, MotionEvent.ACTION_UP, x - last / 2, y);
	}

	static void idle() {
		// Runs only tasks that are due now on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses one of the latest dialog's buttons (DialogInterface.BUTTON_...). */
	static void press(int button) {
		dialog().getButton(button).performClick();
		// Lets work the button posted run before the caller checks.
		idle();
	}

	/** Back asks first: No stays on the screen, Yes closes it. */
	static void backAsksFirst(Activity activity) {
		activity.onBackPressed();
		press(NO);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		press(YES);
		assertTrue(activity.isFinishing());
	}

	/** The views of a class in a tree, in the tree's order. */
	static <T extends View> List<T> find(View root, Class<T> type) {
		// Depth first, parent before children, so get(0) and get(1) follow the layout's order.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/**
	 * Dialog buttons by their platform names: Yes is positive, No negative.
	 */
	static final int YES = DialogInterface.BUTTON_POSITIVE;
	static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
