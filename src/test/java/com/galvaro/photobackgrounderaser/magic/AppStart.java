/*
 * Resolves the launcher activity at run time from the package manager's launch intent, so the
 * manifest decides which class starts. Robolectric builds that activity through its full setup,
 * then its decor view is drawn into a bitmap. Native graphics mode lets that drawing produce real
 * pixels.
 */
package com.galvaro.photobackgrounderaser.magic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way the phone's launcher does: the manifest's launcher activity, then saves
 * a picture of its screen as target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass makes the test fail at once if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and visible, so the window is laid out and
		// has a size before it is drawn.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the test's working directory, and FileOutputStream does not
		// create the target folder.
		File file = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Started " + launcher.getName() + "; its screen is in " + file);
	}
}
