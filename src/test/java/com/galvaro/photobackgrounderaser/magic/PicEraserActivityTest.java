/*
 * Robolectric tests of the erasing screen, opened on a 32 x 16 PNG whose path is passed in
 * "userImageMain". The painting view is the first child of paintingViewLayout; tests touch it with
 * strokes and pinches, draw it into a bitmap and read colours and alpha. Erased pixels read alpha
 * 0 and untouched ones the photo colour. Each source pixel covers 10 x 20 on screen, so the green
 * column is screen x 160 to 169.
 */
package com.galvaro.photobackgrounderaser.magic;

import static com.galvaro.photobackgrounderaser.magic.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvaro.photobackgrounderaser.changer.magic.R;
import com.google.android.gms.ads.AdView;
import com.util.PaintingView;
import com.util.ProcessBitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicEraserActivityTest {

	private PicEraserActivity activity;
	private PaintingView pv;

	@Before
	public void open() throws Exception {
		// Runs AsyncTask background work on the calling thread, so it has finished by the time a
		// test checks the view.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// 32 x 16 blue with one green column (x 16), stretched to the 320 px square.
		Bitmap photo = solid(32, 16, Color.BLUE);
		for (int y = 0; y < 16; y++) {
			photo.setPixel(16, y, Color.GREEN);
		}
		File file = png(photo, File.createTempFile("photo", ".png"), null);
		activity = Robolectric.buildActivity(PicEraserActivity.class,
				new Intent().putExtra("userImageMain", file.getPath())).setup().get();
		pv = (PaintingView) ((ViewGroup) activity.findViewById(R.id.paintingViewLayout)).getChildAt(0);
		draw(pv);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	@Test
	public void opensThePhotoAsAScreenWideSquareWithTheAdStrip() {
		assertEquals(320, pv.getWidth());
		assertEquals(320, pv.getHeight());
		Bitmap shown = draw(pv);
		// x 20 is source column 2, which is blue; x 165 is source column 16, which is green.
		assertEquals(Color.BLUE, shown.getPixel(20, 300));
		assertEquals(Color.GREEN, shown.getPixel(165, 300));
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		// The filter strip stays hidden until Filters is pressed.
		assertEquals(View.GONE, activity.findViewById(R.id.galleryFilter).getVisibility());
	}

	@Test
	public void aPathThatDoesNotDecodeClosesWithAToast() {
		PicEraserActivity broken = Robolectric.buildActivity(PicEraserActivity.class,
				new Intent().putExtra("userImageMain", "/no/such.png")).setup().get();
		assertTrue(broken.isFinishing());
		assertEquals("Some  Problem Occured!! Please try again", toast());
	}

	/** Pixels down column x, from y0 to y1, that are neither clear nor opaque. */
	private static int softPixels(Bitmap b, int x, int y0, int y1) {
		int soft = 0;
		for (int y = y0; y < y1; y++) {
			int alpha = Color.alpha(b.getPixel(x, y));
			soft += alpha > 0 && alpha < 255 ? 1 : 0;
		}
		return soft;
	}

	@Test
	public void aStrokeErasesSoftlyWithTheBlurBrushAndHardWithBrushOne() {
		// The default brush clears the stroke's line at y 60 but leaves y 200 alone, and its soft
		// edge gives at least 6 partly clear pixels in the 40 below.
		stroke(pv, 40, 60, 120, 60, 200, 60);
		Bitmap shown = draw(pv);
		assertEquals(0, Color.alpha(shown.getPixel(120, 60)));
		assertEquals(Color.BLUE, shown.getPixel(120, 200));
		assertTrue(softPixels(shown, 120, 60, 100) >= 6);

		click(R.id.btnBrushSizeTouch);
		// Brush view id 1 erases hard, with at most 2 soft pixels below the line; id 2 then brings
		// the soft edge back.
		dialog().findViewById(1).performClick();
		stroke(pv, 40, 200, 120, 200, 200, 200);
		shown = draw(pv);
		assertEquals(0, Color.alpha(shown.getPixel(120, 200)));
		assertTrue(softPixels(shown, 120, 200, 240) <= 2);

		click(R.id.btnBrushSizeTouch);
		dialog().findViewById(2).performClick();
		stroke(pv, 40, 280, 120, 280, 200, 280);
		assertTrue(softPixels(draw(pv), 120, 280, 319) >= 6);
	}

	@Test
	public void undoRedoAndClearEachActOrSayThereIsNothing() {
		// With no strokes, undo and redo each only show a toast.
		click(R.id.btnUndo);
		assertEquals("Please Draw Something.", toast());
		click(R.id.btnRedo);
		assertEquals("Nothing For ReDraw.", toast());

		stroke(pv, 40, 60, 120, 60, 200, 60);
		click(R.id.btnUndo);
		assertEquals(Color.BLUE, draw(pv).getPixel(120, 60));
		click(R.id.btnRedo);
		assertEquals(0, Color.alpha(draw(pv).getPixel(120, 60)));
		// Clear brings back the untouched photo and empties the redo history, so redo has nothing
		// to redo and a second clear has nothing to clear.
		click(R.id.btnClear);
		assertEquals(Color.BLUE, draw(pv).getPixel(120, 60));
		ShadowToast.reset(); // only a toast of this Redo counts
		click(R.id.btnRedo);
		assertEquals("Nothing For ReDraw.", toast());
		click(R.id.btnClear);
		assertEquals("Please Draw Something.", toast());
	}

	@Test
	public void theBrushDialogsLabelsReadOnItsBackground() {
		click(R.id.btnBrushSizeTouch);
		Bitmap shown = draw(dialog().getWindow().getDecorView());
		int[] at = new int[2];
		for (int id : new int[] { 8, 3 }) { // "Choose Brush", "Size"
			TextView label = (TextView) dialog().findViewById(id);
			label.getLocationInWindow(at);
			// The label is as wide as the dialog and its text stands at the left: its far end shows
			// the dialog behind it.
			double text = Color.luminance(label.getCurrentTextColor());
			double behind = Color.luminance(shown.getPixel(at[0] + label.getWidth() - 2,
					at[1] + label.getHeight() / 2));
			// Contrast ratio of the text and background luminances, each plus 0.05. White on black
			// gives 1.05 / 0.05 = 21, and each label must reach 4.5.
			assertTrue((Math.max(text, behind) + 0.05) / (Math.min(text, behind) + 0.05) >= 4.5);
		}
	}

	@Test
	public void theBrushSizeChangesOnOkOnly() {
		click(R.id.btnBrushSizeTouch);
		// The bar opens at 25 for brush size 30, so size is progress + 5. Cancel keeps 30 although
		// the bar moved, and OK at 0 gives 5.
		SeekBar size = find(dialog().getWindow().getDecorView(), SeekBar.class).get(0);
		assertEquals(25, size.getProgress());
		size.setProgress(80);
		press(NO);
		assertEquals(30, pv.getBrushSize());

		click(R.id.btnBrushSizeTouch);
		find(dialog().getWindow().getDecorView(), SeekBar.class).get(0).setProgress(0);
		press(YES);
		assertEquals(5, pv.getBrushSize());
	}

	@Test
	public void inMoveModeADragPansAndAPinchZoomsUpToSixTimes() {
		click(R.id.btnMove);
		assertEquals(colorOf(activity, R.drawable.btn_move_hover),
				colorOf(activity.findViewById(R.id.btnMove).getBackground()));
		// In move mode a 60 px drag pans instead of erasing. The photo shifts 60 px right, which
		// leaves x 30 empty, shows source x 165 (green) at x 225 and leaves nothing to undo.
		stroke(pv, 100, 60, 130, 60, 160, 60);
		Bitmap shown = draw(pv);
		assertEquals(0, Color.alpha(shown.getPixel(30, 60)));
		assertEquals(Color.BLUE, shown.getPixel(120, 60));
		assertEquals(Color.GREEN, shown.getPixel(225, 60));
		click(R.id.btnUndo);
		assertEquals("Please Draw Something.", toast());

		pv.setScaleFactor();
		// The detector starts past the first step; then x 8 in all, held at 6: around the centre,
		// x 215 shows source x 169 (green) and x 225 source x 170 (blue).
		pinch(pv, 160, 160, 200, 400, 800, 1600, 3200);
		shown = draw(pv);
		assertEquals(Color.GREEN, shown.getPixel(215, 160));
		assertEquals(Color.BLUE, shown.getPixel(225, 160));
		// Pinching in stops at 1.
		pinch(pv, 160, 160, 3200, 1600, 800, 400, 200);
		assertEquals(Color.BLUE, draw(pv).getPixel(200, 160));
	}

	@Test
	public void effectAndOriginalSwapThePictureAndKeepTheErasedStrokes() {
		stroke(pv, 40, 60, 120, 60, 200, 60);
		// Effect swaps in a processed picture but keeps the erased stroke clear; untouched pixels
		// stop being blue but stay opaque, and the Effect button takes the active background.
		click(R.id.btnEffect);
		Bitmap shown = draw(pv);
		assertEquals(0, Color.alpha(shown.getPixel(120, 60)));
		int effect = shown.getPixel(120, 200);
		assertNotEquals(Color.BLUE, effect);
		assertEquals(255, Color.alpha(effect));
		int active = colorOf(activity, R.drawable.btn_effect_touch_hover);
		assertEquals(active, colorOf(activity.findViewById(R.id.btnEffect).getBackground()));

		// Original restores the blue, keeps the stroke clear and moves the active background to
		// its own button.
		click(R.id.btnOriginal);
		shown = draw(pv);
		assertEquals(0, Color.alpha(shown.getPixel(120, 60)));
		assertEquals(Color.BLUE, shown.getPixel(120, 200));
		assertEquals(active, colorOf(activity.findViewById(R.id.btnOriginal).getBackground()));
		assertNotEquals(active, colorOf(activity.findViewById(R.id.btnEffect).getBackground()));
	}

	@Test
	public void filterItemNMakesFilterNsResultThePicture() {
		click(R.id.btnFilters);
		Gallery filters = (Gallery) activity.findViewById(R.id.galleryFilter);
		assertEquals(View.VISIBLE, filters.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.bottomBtnLayoutTouch).getVisibility());
		assertEquals(ProcessBitmap.FILTER_COUNT, filters.getAdapter().getCount());

		// For each filter n, the picture at (20, 300) must show the same colour as item n's
		// preview at (10, 100).
		for (int n = 0; n < ProcessBitmap.FILTER_COUNT; n++) {
			filters.performItemClick(null, n, n);
			idle();
			int preview = ((Bitmap) filters.getAdapter().getItem(n)).getPixel(10, 100);
			assertEquals("filter " + n, preview, draw(pv).getPixel(20, 300));
		}
		// After the loop the last filter is applied, and its result must differ from the first
		// item's preview, so the filters are not all the same.
		assertNotEquals(draw(pv).getPixel(20, 300),
				((Bitmap) filters.getAdapter().getItem(0)).getPixel(10, 100));

		click(R.id.btnPaint);
		assertEquals(View.GONE, filters.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomBtnLayoutTouch).getVisibility());
	}

	@Test
	public void doneSavesTheErasedPictureAndOpensTheBackgroundScreen() {
		stroke(pv, 40, 60, 120, 60, 200, 60);
		click(R.id.btnDoneEffectsTouch);
		// Done writes the erased 320 px picture, with the stroke still clear, to the private file
		// "ErasedBitmap", the same name the decorate screen's tests supply. It then starts
		// BackgroundActivity and finishes.
		Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "ErasedBitmap").getPath());
		assertEquals(320, saved.getWidth());
		assertEquals(320, saved.getHeight());
		assertEquals(0, Color.alpha(saved.getPixel(120, 60)));
		assertEquals(Color.BLUE, saved.getPixel(120, 200));
		assertEquals(BackgroundActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksFirst() {
		Screens.backAsksFirst(activity);
	}
}
