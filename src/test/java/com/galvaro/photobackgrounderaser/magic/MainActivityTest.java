/*
 * Robolectric tests of the start screen. The package's launch intent opens MainActivity with its
 * gallery button shown, and the button starts an ACTION_PICK for images. A cancelled pick starts
 * nothing. A picked file is copied into the app's files directory, and PicEraserActivity opens
 * with that copy's path.
 */
package com.galvaro.photobackgrounderaser.magic;

import static com.galvaro.photobackgrounderaser.magic.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.galvaro.photobackgrounderaser.changer.magic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void theLauncherShowsTheGalleryButton() {
		// Resolving the launch intent through the package manager checks that the manifest makes
		// MainActivity the launcher.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertTrue(main.findViewById(R.id.btn_gallery).isShown());
	}

	@Test
	public void aPickedPhotoOpensInTheEraserAndACancelledPickChangesNothing() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		File picked = photo(40, 30, Color.CYAN);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent eraser = shadowOf(main).getNextStartedActivity();
		assertEquals(PicEraserActivity.class.getName(), eraser.getComponent().getClassName());
		// The path arrives in the "userImageMain" extra, and the copy must match the picked file
		// byte for byte.
		File copy = new File(eraser.getStringExtra("userImageMain"));
		assertEquals(main.getFilesDir(), copy.getParentFile());
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));

		PicEraserActivity opened = Robolectric.buildActivity(PicEraserActivity.class, eraser).setup().get();
		ViewGroup painting = (ViewGroup) opened.findViewById(R.id.paintingViewLayout);
		// The eraser's painting view shows the cyan photo at (100, 100).
		assertEquals(Color.CYAN, draw(painting.getChildAt(0)).getPixel(100, 100));
	}
}
