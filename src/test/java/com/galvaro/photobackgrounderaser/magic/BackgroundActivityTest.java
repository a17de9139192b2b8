/*
 * Drives BackgroundActivity in Robolectric from an erased photo saved as ErasedBitmap, whose left
 * half is transparent. Pixel (50, 100) of the composed layout therefore shows the background and
 * (250, 100) the photo, and most tests read those two points. The gallery path goes through the
 * real CropImage screen, whose result is fed back by hand. The static imports from Screens supply
 * the drawing, toast, dialog and touch helpers.
 */
package com.galvaro.photobackgrounderaser.magic;

import static com.galvaro.photobackgrounderaser.magic.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galvaro.photobackgrounderaser.changer.magic.R;
import com.util.ProcessBitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

import eu.janmuller.android.simplecropimage.CropImage;

/**
 * Native graphics mode makes drawn views and decoded bitmaps hold real colours, which every pixel
 * assertion here depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundActivityTest {

	/**
	 * Opaque red filling the photo; the slider tests start from its red 200 and green 40.
	 */
	private static final int PHOTO = Color.rgb(200, 40, 40);
	private BackgroundActivity activity;
	/**
	 * The layout holding both background and photo; drawing it gives the composed picture.
	 */
	private View composed;

	@Before
	public void open() throws Exception {
		// The background part of each AsyncTask runs on the thread that starts it, so only
		// ProcessBitmap's posted result is left for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// isPickFromGallery is static and survives between tests, so it is reset to make each test
		// start with no gallery picture chosen.
		BackgroundActivity.isPickFromGallery = false;
		// The erased photo: its left half erased.
		Bitmap erased = solid(320, 320, PHOTO);
		// Columns 0 to 159 of the 320 x 320 bitmap: the left half, where the background shows
		// through.
		for (int x = 0; x < 160; x++) {
			for (int y = 0; y < 320; y++) {
				erased.setPixel(x, y, Color.TRANSPARENT);
			}
		}
		png(erased, null, "ErasedBitmap");
		// Built after the file is written, since the next test shows that an activity finding no
		// erased photo closes.
		activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
		composed = activity.findViewById(R.id.user_layoutBack);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// A click can start work that posts back to the main looper, so the looper is let run
		// before the caller asserts.
		idle();
	}

	private Gallery gallery(int id) {
		return (Gallery) activity.findViewById(id);
	}

	/** Picks a 400 x 200 picture of that colour in the gallery, through the crop screen. */
	private void pickFromGallery(int color) throws Exception {
		click(R.id.btnGalleryBack);
		// The pick request is read from the shadow and answered by hand, as the system picker
		// would answer it.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo(400, 200, color))));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The crop is asked for 3 : 4, width part first.
		assertEquals(3, crop.getIntExtra(CropImage.ASPECT_X, 0));
		assertEquals(4, crop.getIntExtra(CropImage.ASPECT_Y, 0));
		// The real crop screen runs on the request, and its result code and intent are delivered
		// back as if it had closed.
		CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(),
				shadowOf(cropScreen).getResultIntent());
		idle();
	}

	/**
	 * A gallery background lands as the view's background drawable, not its image.
	 */
	private Bitmap background() {
		return ((BitmapDrawable) activity.findViewById(R.id.back_imgEffect).getBackground()).getBitmap();
	}

	@Test
	public void opensTheErasedPhotoOverTheBackground() {
		Bitmap shown = draw(composed);
		// With no background chosen yet, the erased half shows white.
		assertEquals(Color.WHITE, shown.getPixel(50, 100));
		assertEquals(PHOTO, shown.getPixel(250, 100));
	}

	@Test
	public void withoutAnErasedPhotoTheScreenClosesWithAToast() {
		// Removing the file before building a second activity leaves it nothing to open.
		activity.deleteFile("ErasedBitmap");
		assertTrue(Robolectric.buildActivity(BackgroundActivity.class).setup().get().isFinishing());
		assertEquals("Some  Problem Occured!! Please try again", toast());
	}

	@Test
	public void thumbnailNPutsBackgroundNBehindThePhoto() {
		click(R.id.btnBackImage);
		Gallery stock = gallery(R.id.galleryBackImage);
		assertEquals(View.VISIBLE, stock.getVisibility());
		// Ten thumbnails, one for each entry of BackListener's background list.
		assertEquals(10, stock.getAdapter().getCount());
		// Position 3 is the fourth thumbnail, so background_4 is expected.
		stock.performItemClick(null, 3, 3);
		int fourth = colorOf(activity, R.drawable.background_4);
		assertEquals(colorOf(activity, R.drawable.thumb_bg_4), fourth);
		// Thumbnail 4 matches background 4 while background 3 differs, so picking the neighbouring
		// entry would fail the test.
		assertNotEquals(colorOf(activity, R.drawable.background_3), fourth);
		assertEquals(fourth, draw(composed).getPixel(50, 100));
		// A second click on the same button hides the strip again.
		click(R.id.btnBackImage);
		assertEquals(View.GONE, stock.getVisibility());
	}

	@Test
	public void aGalleryPictureIsCroppedToThreeByFourAndFillsTheBackground() throws Exception {
		pickFromGallery(Color.BLUE);
		// A 400 x 200 picture cut to 3 : 4 keeps its full height of 200 and a width of 150.
		assertEquals(150, background().getWidth());
		assertEquals(200, background().getHeight());
		Bitmap shown = draw(composed);
		// A point near the top left and one near the bottom edge both show blue, so the picture is
		// stretched over the whole layout; these colours are compared loosely.
		assertTrue(near(Color.BLUE, shown.getPixel(2, 2)));
		assertTrue(near(Color.BLUE, shown.getPixel(100, 317)));
		assertEquals(PHOTO, shown.getPixel(250, 100));
	}

	@Test
	public void cancellingThePickOrACropThatFailsChangesNothing() throws Exception {
		click(R.id.btnGalleryBack);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A cancelled pick must not go on to the crop screen.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// An empty temp file cannot be decoded, so CropImage answers RESULT_CANCELED and the
		// background stays white.
		File notAPicture = File.createTempFile("broken", ".jpg");
		CropImage crop = Robolectric.buildActivity(CropImage.class, new Intent()
				.putExtra(CropImage.IMAGE_PATH, notAPicture.getPath())).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertEquals(Color.WHITE, draw(composed).getPixel(50, 100));
	}

	@Test
	public void effectsActOnAGalleryBackgroundOnly() throws Exception {
		click(R.id.btnEffectBack);
		assertEquals("Please First select Background From Gallery", toast());
		assertEquals(View.GONE, gallery(R.id.galleryBackEffects).getVisibility());

		pickFromGallery(Color.rgb(90, 140, 60));
		Bitmap before = background();
		click(R.id.btnEffectBack);
		Gallery effects = gallery(R.id.galleryBackEffects);
		assertEquals(View.VISIBLE, effects.getVisibility());
		// Position 1 is the second filter of ProcessBitmap.applyFilter, the cool channel mix.
		effects.performItemClick(null, 1, 1);
		idle();
		// The expected pixel comes from the same filter run on the earlier picture, so the
		// filter's own numbers need not be known; (75, 100) is the centre of the 150 x 200
		// background.
		assertEquals(ProcessBitmap.applyFilter(before, 1).getPixel(75, 100), background().getPixel(75, 100));
		assertNotEquals(before.getPixel(75, 100), background().getPixel(75, 100));

		// A stock background again: effects are refused.
		click(R.id.btnEffectBack);
		// Picking stock thumbnail 0 clears the gallery flag through BackListener.
		click(R.id.btnBackImage);
		gallery(R.id.galleryBackImage).performItemClick(null, 0, 0);
		click(R.id.btnEffectBack);
		assertEquals(View.GONE, gallery(R.id.galleryBackEffects).getVisibility());
		assertEquals("Please First select Background From Gallery", toast());
	}

	@Test
	public void theColourPickersOkMakesTheBackgroundThatColourAndCancelLeavesIt() {
		click(R.id.btnColorPickerBack);
		List<SeekBar> rgb = find(dialog().getWindow().getDecorView(), SeekBar.class);
		// The sliders are taken in layout order; the three values set below become red, green and
		// blue.
		assertEquals(255, rgb.get(0).getProgress());
		rgb.get(0).setProgress(10);
		rgb.get(1).setProgress(120);
		rgb.get(2).setProgress(230);
		press(YES);
		assertEquals(Color.rgb(10, 120, 230), draw(composed).getPixel(50, 100));

		click(R.id.btnColorPickerBack);
		find(dialog().getWindow().getDecorView(), SeekBar.class).get(0).setProgress(200);
		// NO closes without applying, so the colour from the first OK stays.
		press(NO);
		assertEquals(Color.rgb(10, 120, 230), draw(composed).getPixel(50, 100));
	}

	@Test
	public void theSlidersChangeThePhotosPixels() {
		click(R.id.btnOpacityBack);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.userImageEfectLayBack).getVisibility());
		ImageView photo = (ImageView) activity.findViewById(R.id.user_imgBack);

		((SeekBar) activity.findViewById(R.id.seekbarOpacity)).setProgress(100);
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// Opacity 100 sets the alpha of visible pixels to 100, while erased pixels stay at 0.
		assertEquals(100, Color.alpha(shown.getPixel(250, 10)));
		assertEquals(0, Color.alpha(shown.getPixel(50, 10)));

		// Each slider keeps what the others set.
		((SeekBar) activity.findViewById(R.id.seekbarBrightness)).setProgress(50);
		shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// Brightness 50 halves red 200 to about 100, within 2.
		assertEquals(100, Color.red(shown.getPixel(250, 10)), 2);
		assertEquals(100, Color.alpha(shown.getPixel(250, 10)));

		// Contrast 2 on red 200 halved: (200 / 255 / 2 - 0.5) * 2 + 0.5 = 0.28, so 72.
		((SeekBar) activity.findViewById(R.id.seekbarContrast)).setProgress(200);
		shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(72, Color.red(shown.getPixel(250, 10)), 2);
		// Green 40 halved is about 0.078; (0.078 - 0.5) * 2 + 0.5 is below zero, so it clamps to
		// 0.
		assertEquals(0, Color.green(shown.getPixel(250, 10)));
		assertEquals(100, Color.alpha(shown.getPixel(250, 10)));

		((SeekBar) activity.findViewById(R.id.seekbarOpacity)).setProgress(200);
		shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(72, Color.red(shown.getPixel(250, 10)), 2);
		// Raising opacity to 200 changes only alpha; red stays 72.
		assertEquals(200, Color.alpha(shown.getPixel(250, 10)));
	}

	@Test
	public void aDragMovesAndAPinchZoomsThePhoto() {
		ImageView photo = (ImageView) activity.findViewById(R.id.user_imgBack);
		stroke(photo, 50, 50, 60, 70, 80, 90);
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		// The drag ends 30 and 40 pixels from where it began, and the translation equals that
		// total rather than a sum of steps.
		assertEquals(30, values[Matrix.MTRANS_X], 0.01);
		assertEquals(40, values[Matrix.MTRANS_Y], 0.01);

		pinch(photo, 160, 160, 100, 150, 200);
		photo.getImageMatrix().getValues(values);
		// The scale is the ratio of final to initial finger distance.
		assertEquals(2, values[Matrix.MSCALE_X], 0.01);
		// A tap saves the current matrix and makes no move, so the zoom survives.
		touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
		touch(photo, MotionEvent.ACTION_UP, 10, 10);
		photo.getImageMatrix().getValues(values);
		assertEquals(2, values[Matrix.MSCALE_X], 0.01);
	}

	@Test
	public void doneSavesTheComposedPictureAndOpensTheDecorateScreen() {
		// A stock background is chosen first so the saved pixel can be compared with background_1.
		gallery(R.id.galleryBackImage).performItemClick(null, 0, 0);
		click(R.id.btnDoneBack);
		Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "backAddedBitmap").getPath());
		assertEquals(composed.getWidth(), saved.getWidth());
		// The saved picture has the composed layout's width and the erased photo's height of 320.
		assertEquals(320, saved.getHeight());
		assertEquals(colorOf(activity, R.drawable.background_1), saved.getPixel(50, 100));
		assertEquals(PHOTO, saved.getPixel(250, 100));
		assertEquals(DecorateActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Done also finishes this screen, which takes it off the back stack.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksFirst() {
		// Delegates to the helper of the same name in Screens, given this activity.
		Screens.backAsksFirst(activity);
	}
}
