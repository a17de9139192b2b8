/*
 * Robolectric tests that drive the decorate screen as a user would, and check it by drawing the
 * picture layout into a bitmap and reading pixels. Before the activity is built, each test has
 * AsyncTask work running inline and the static sticker list emptied. Two 320 px PNGs are also
 * written to the app's private files: a red "ErasedBitmap" and a "backAddedBitmap" filled with
 * PICTURE. addSticker makes the full round trip through StickerGridActivity and hands its result
 * back with receiveResult.
 */
package com.galvaro.photobackgrounderaser.magic;

import static com.galvaro.photobackgrounderaser.magic.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvaro.photobackgrounderaser.changer.magic.R;
import com.google.android.gms.ads.AdView;
import com.util.ProcessBitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorateActivityTest {

	/**
	 * Fill of "backAddedBitmap"; the picture shows it wherever no sticker or frame covers it.
	 */
	private static final int PICTURE = Color.rgb(60, 160, 90);
	private ActivityController<DecorateActivity> controller;
	private DecorateActivity activity;
	private View picture;
	private TextView text;

	@Before
	public void open() throws Exception {
		// Runs AsyncTask background work on the calling thread, so it is done before idle() runs
		// the steps it posted.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The list is static, so it is cleared to keep stickers from an earlier test from
		// counting.
		DecorateActivity.mImagesEffect.clear();
		// Without this file the screen finishes with a toast, as the second test shows.
		png(solid(320, 320, Color.RED), null, "ErasedBitmap");
		png(solid(320, 320, PICTURE), null, "backAddedBitmap");
		controller = Robolectric.buildActivity(DecorateActivity.class).setup();
		activity = controller.get();
		picture = activity.findViewById(R.id.user_layoutDecorate);
		text = (TextView) activity.findViewById(R.id.text_viewDecorate);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Picks sticker N (from 0) in the grid and hands it back to the decorate screen. */
	private void addSticker(int n) {
		click(R.id.btnStickersDecorate);
		// The same intent builds the grid and then identifies the request in receiveResult.
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		StickerGridActivity grid = Robolectric.buildActivity(StickerGridActivity.class, open).setup().get();
		assertTrue(grid.findViewById(R.id.adView) instanceof AdView);
		GridView stickers = (GridView) grid.findViewById(R.id.stickerGridView);
		// Position n is drawable sticker_(n + 1), so addSticker(4) puts sticker_5 on the picture.
		assertEquals(31, stickers.getAdapter().getCount());
		stickers.performItemClick(null, n, n);
		assertTrue(grid.isFinishing());
		shadowOf(activity).receiveResult(open, shadowOf(grid).getResultCode(),
				shadowOf(grid).getResultIntent());
		idle();
	}

	/**
	 * The colour a sticker's drawable shows at (1, 1) when drawn into 4 x 4; the centre pixel
	 * checks compare with it.
	 */
	private int sticker(int id) {
		return colorOf(activity, id);
	}

	@Test
	public void opensThePictureWithTheAdStrip() {
		assertEquals(PICTURE, draw(picture).getPixel(100, 100));
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void withoutAnErasedPhotoTheScreenClosesWithAToast() {
		activity.deleteFile("ErasedBitmap");
		// finish() in onCreate: the phone goes straight on to onDestroy.
		assertTrue(Robolectric.buildActivity(DecorateActivity.class).create().get().isFinishing());
		assertEquals("Some  Problem Occured!! Please try again", toast());
	}

	@Test
	public void effectsToggleTheStripAndItemNAppliesFilterN() {
		click(R.id.btnEffectDecorate);
		Gallery effects = (Gallery) activity.findViewById(R.id.galleryEffectDecorate);
		assertEquals(View.VISIBLE, effects.getVisibility());
		// The expected colour is filter 2 applied to a 1 x 1 bitmap of PICTURE, which can be
		// compared because the picture is one flat colour.
		effects.performItemClick(null, 2, 2);
		idle();
		ImageView image = (ImageView) activity.findViewById(R.id.user_imgDecorate);
		assertEquals(ProcessBitmap.applyFilter(solid(1, 1, PICTURE), 2).getPixel(0, 0),
				((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(100, 100));
		click(R.id.btnEffectDecorate);
		assertEquals(View.GONE, effects.getVisibility());
	}

	@Test
	public void stickersAddUpAndAreDraggedScaledAndFramed() {
		// New stickers land at the centre, (160, 160), and the one added later is drawn on top.
		addSticker(4);
		assertEquals(sticker(R.drawable.sticker_5), draw(picture).getPixel(160, 160));
		addSticker(8);
		assertEquals(2, DecorateActivity.mImagesEffect.size());
		assertEquals(sticker(R.drawable.sticker_9), draw(picture).getPixel(160, 160));

		View layer = activity.findViewById(R.id.photoSorterSticker);
		// Dragging from x 160 to x 260 moves the top sticker, sticker_9, 100 px right. The centre
		// shows sticker_5 again and x 300 is background, so sticker_9 ends less than 40 px right
		// of its centre.
		stroke(layer, 160, 160, 200, 160, 260, 160);
		Bitmap shown = draw(picture);
		assertEquals(sticker(R.drawable.sticker_5), shown.getPixel(160, 160));
		assertEquals(sticker(R.drawable.sticker_9), shown.getPixel(260, 160));
		assertEquals(PICTURE, shown.getPixel(300, 160));

		// Twice as far apart: twice the size, 96 px.
		pinch(layer, 260, 160, 40, 60, 80);
		controller.pause().resume();
		shown = draw(picture);
		assertEquals(sticker(R.drawable.sticker_9), shown.getPixel(300, 160));
		assertEquals(PICTURE, shown.getPixel(312, 160));

		// DPAD_CENTER toggles a yellow frame. x 212 is the left edge of the 96 px sticker centred
		// at 260 (260 - 48), and after the second press the sticker shows there again.
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(Color.YELLOW, draw(picture).getPixel(212, 160));
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(sticker(R.drawable.sticker_9), draw(picture).getPixel(212, 160));
	}

	@Test
	public void theTypedTextShowsInTheChosenFontSizeAndColourAndCanBeDragged() {
		click(R.id.btnTextDecorate);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.text_buttonsDecorate).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.text_layoutDecorate).getVisibility());
		((EditText) activity.findViewById(R.id.edit_textDecorate)).setText("Hello");
		click(R.id.text_done_btnDecorate);
		assertEquals("Hello", text.getText().toString());
		assertEquals(View.VISIBLE, picture.getVisibility());

		click(R.id.fontEffect);
		ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view);
		assertEquals(15, fonts.getAdapter().getCount());
		TextView row = (TextView) fonts.getAdapter().getView(11, null, fonts);
		assertEquals("korean_calligraphy", row.getText().toString());
		fonts.performItemClick(null, 11, 11);
		// Typefaces loaded separately are compared by how wide they set "Hello" at 30 px; the
		// check against DEFAULT makes sure that width tells the fonts apart.
		Typeface chosen = Typeface.createFromAsset(activity.getAssets(), "korean_calligraphy.ttf");
		assertEquals(width(chosen), width(row.getTypeface()), 0.01);
		assertEquals(width(chosen), width(text.getTypeface()), 0.01);
		assertNotEquals(width(Typeface.DEFAULT), width(text.getTypeface()), 0.01);

		click(R.id.sizeEffect);
		SeekBar size = find(dialog().getWindow().getDecorView(), SeekBar.class).get(0);
		// Text size is progress + 20: 35 gives 55 and 0 gives 20.
		assertEquals(10, size.getProgress());
		size.setProgress(35);
		assertEquals(55, text.getTextSize(), 0.01);
		size.setProgress(0);
		assertEquals(20, text.getTextSize(), 0.01);

		click(R.id.colorEffect);
		find(dialog().getWindow().getDecorView(), SeekBar.class).get(1).setProgress(200);
		press(YES);
		assertEquals(Color.rgb(255, 200, 0), text.getCurrentTextColor());

		idle();
		int left = text.getLeft();
		// Moving from (20, 20) to (70, 60) shifts the text 50 px right of its laid-out left edge.
		touch(text, MotionEvent.ACTION_DOWN, 20, 20);
		touch(text, MotionEvent.ACTION_MOVE, 70, 60);
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) text.getLayoutParams();
		assertEquals(left + 50, place.leftMargin);
		// Not out of the picture.
		touch(text, MotionEvent.ACTION_MOVE, 900, 60);
		assertEquals(left + 50, ((RelativeLayout.LayoutParams) text.getLayoutParams()).leftMargin);
	}

	private static float width(Typeface typeface) {
		Paint paint = new Paint();
		paint.setTextSize(30);
		paint.setTypeface(typeface);
		return paint.measureText("Hello");
	}

	@Test
	public void doneSavesAJpegOnExternalStorageAndOpensTheShareScreen() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		addSticker(0);
		click(R.id.btnDoneDecorate);
		// Done writes a JPEG into "BG Eraser" on external storage and starts ShareActivity with
		// that file's URI.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "BG Eraser"),
				saved.getParentFile());
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(320, jpeg.getWidth());
		assertEquals(320, jpeg.getHeight());
		// near() allows for JPEG rounding of the sticker and background colours.
		assertTrue(near(sticker(R.drawable.sticker_1), jpeg.getPixel(160, 160)));
		assertTrue(near(PICTURE, jpeg.getPixel(40, 300)));
		assertTrue(DecorateActivity.mImagesEffect.isEmpty());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutExternalStorageDoneSaysSoAndKeepsTheEdits() {
		addSticker(0);
		// Drops the grid start that addSticker left recorded, so the null check below sees only
		// what done starts.
		shadowOf(activity).clearNextStartedActivities();
		click(R.id.btnDoneDecorate);
		assertTrue(ShadowToast.showedToast("You Dont have SD card!!"));
		assertEquals("Some  Problem Occured!! Please try again", toast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		// The failed save keeps the sticker for another try.
		assertEquals(1, DecorateActivity.mImagesEffect.size());
	}

	@Test
	public void backAsksFirstAndYesEmptiesTheStickers() {
		addSticker(0);
		backAsksFirst(activity);
		assertTrue(DecorateActivity.mImagesEffect.isEmpty());
	}
}
