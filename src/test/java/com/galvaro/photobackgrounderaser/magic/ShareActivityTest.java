/*
 * Robolectric tests of the share screen, opened on a 64 x 48 PNG given as a file URI in the intent
 * data. The share buttons either start a chooser or send straight to an app registered through the
 * shadow package manager. Back shows a rating dialog until the "rated" flag in the "add"
 * preferences is set. The tests also cover ShareLib's type 1 and FBShareActivity, whose posts are
 * read back from the folder named by the "facebook.upload.dir" property.
 */
package com.galvaro.photobackgrounderaser.magic;

import static com.galvaro.photobackgrounderaser.magic.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvaro.photobackgrounderaser.changer.magic.R;
import com.google.android.gms.ads.AdView;
import com.lanrivik.lib.FBShareActivity;
import com.lanrivik.lib.ShareLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

	private Uri picture;
	private ShareActivity activity;

	@Before
	public void open() throws Exception {
		picture = Uri.fromFile(photo(64, 48, Color.MAGENTA));
		activity = Robolectric.buildActivity(ShareActivity.class, new Intent().setData(picture))
				.setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	@Test
	public void opensThePictureWithTheAdStrip() {
		ImageView shown = (ImageView) activity.findViewById(R.id.iv);
		// The image view holds the shared picture at its own 64 px width.
		assertEquals(64, shown.getDrawable().getIntrinsicWidth());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

		ShareActivity broken = Robolectric.buildActivity(ShareActivity.class,
				new Intent().setData(Uri.parse("file:///no/such.jpg"))).create().get();
		assertTrue(broken.isFinishing());
		assertEquals("Some  Problem Occured!! Please try again", toast());
	}

	/**
	 * Every send carries ACTION_SEND, the picture as EXTRA_STREAM and "BG Eraser" as text; the
	 * package is null where no app is targeted.
	 */
	private void assertSends(Intent send, String toPackage) {
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(toPackage, send.getPackage());
		assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("BG Eraser", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Registers an activity "<app>.Share" that takes the filter; CATEGORY_DEFAULT is needed for an
	 * implicit startActivity to resolve to it.
	 */
	private void install(String app, IntentFilter takes) {
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		ComponentName share = new ComponentName(app, app + ".Share");
		packages.addActivityIfNotPresent(share);
		takes.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(share, takes);
	}

	@Test
	public void theShareButtonsSendThePictureOrSayTheAppIsMissing() throws Exception {
		for (int button : new int[] { R.id.facebook, R.id.other }) {
			click(button);
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// Facebook and Other wrap an untargeted send in a chooser.
			assertSends((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), null);
		}

		// With activity checks on, a start that resolves to nothing is refused instead of
		// recorded, so until the apps are installed these buttons start nothing.
		shadowOf(activity.getApplication()).checkActivities(true);
		for (int button : new int[] { R.id.whattsup, R.id.instragram, R.id.mail }) {
			click(button);
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		assertEquals("A mail app is not installed.", toast());

		IntentFilter image = new IntentFilter(Intent.ACTION_SEND);
		image.addDataType("image/*");
		install("com.whatsapp", image);
		install("com.instagram.android", image);
		IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
		mail.addDataScheme("mailto");
		install("org.mail", mail);
		click(R.id.whattsup);
		assertSends(shadowOf(activity).getNextStartedActivity(), "com.whatsapp");
		click(R.id.instragram);
		assertSends(shadowOf(activity).getNextStartedActivity(), "com.instagram.android");
		click(R.id.mail);
		Intent toMail = shadowOf(activity).getNextStartedActivity();
		assertSends(toMail, null);
		// Mail sends untargeted with a mailto selector, so only mail apps can take it, and it puts
		// "BG Eraser" in the subject.
		assertEquals("mailto", toMail.getSelector().getData().getScheme());
		assertEquals("BG Eraser", toMail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void startOverCloses() {
		click(R.id.startover);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksForARatingUntilRated() {
		activity.onBackPressed();
		press(YES); // No Thanks!
		assertTrue(activity.isFinishing());

		ShareActivity again = Robolectric.buildActivity(ShareActivity.class,
				new Intent().setData(picture)).setup().get();
		again.onBackPressed();
		press(NO); // Rate 5 stars!
		assertEquals(1, again.getSharedPreferences("add", Context.MODE_PRIVATE).getInt("rated", 0));
		Intent store = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + again.getPackageName(), store.getDataString());

		ShareActivity rated = Robolectric.buildActivity(ShareActivity.class,
				new Intent().setData(picture)).setup().get();
		// Dismisses the earlier dialog, so isShowing below can only be true if the rated screen
		// shows a new one; once rated, back closes without asking.
		dialog().dismiss();
		rated.onBackPressed();
		assertFalse(dialog().isShowing());
		assertTrue(rated.isFinishing());
	}

	@Test
	public void shareLibsFacebookTypeOpensTheFacebookScreen() {
		// Share type 1 opens FBShareActivity with the picture URI as the "ImagePath" string and
		// with the caption.
		ShareLib share = new ShareLib(activity, 1, "BG Eraser");
		share.setImageUri(picture);
		share.Share();
		Intent facebook = shadowOf(activity).getNextStartedActivity();
		assertEquals(FBShareActivity.class.getName(), facebook.getComponent().getClassName());
		assertEquals(picture.toString(), facebook.getStringExtra("ImagePath"));
		assertEquals("BG Eraser", facebook.getStringExtra("Caption"));
	}

	/** Idles the main looper until the post's thread has done what the check waits for, at most 10 s. */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls every 50 ms and idles between checks; on timeout it just returns, so callers
		// assert the result themselves.
		for (int wait = 0; wait < 200 && !done.getAsBoolean(); wait++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** The posted files, read once the post's success toast has shown, which is after both close. */
	private File[] uploads(File folder, int count) throws InterruptedException {
		idleUntil(() -> "Successfully Posted on Facebook.".equals(toast()));
		assertEquals("Successfully Posted on Facebook.", toast());
		// Sorted by name, a post's image comes before its caption file; each post adds two files,
		// so two posts make four.
		File[] files = folder.listFiles();
		Arrays.sort(files);
		assertEquals(count, files.length);
		return files;
	}

	@Test
	public void theFacebookScreenSignsInOnceAndPostsThePictureWithItsCaption() throws Exception {
		File folder = Files.createTempDirectory("posted").toFile();
		System.setProperty("facebook.upload.dir", folder.getPath());
		Intent post = new Intent().putExtra("ImagePath", picture.toString())
				.putExtra("Caption", "BG Eraser").putExtra("FBAppId", "42");
		FBShareActivity facebook = Robolectric.buildActivity(FBShareActivity.class, post).setup().get();
		assertNotNull(((ImageView) facebook.findViewById(R.id.share_image)).getDrawable());
		((EditText) facebook.findViewById(R.id.share_textBox)).setText("Look at this");
		facebook.findViewById(R.id.share_btn).performClick();
		assertTrue(facebook.isFinishing());

		File[] posted = uploads(folder, 2);
		// The caption file holds the typed text, a newline and the caption.
		assertEquals("Look at this\nBG Eraser", new String(Files.readAllBytes(posted[1].toPath()), "UTF-8"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		assertEquals(64, BitmapFactory.decodeFile(posted[0].getPath(), options).getWidth());
		assertEquals("image/jpeg", options.outMimeType);
		// Signing in stores, in the activity's preferences, a token that starts with the app id
		// and an expiry in the future.
		String token = facebook.getPreferences(Context.MODE_PRIVATE).getString("fb_access_token", null);
		assertTrue(token.startsWith("42-"));
		assertTrue(facebook.getPreferences(Context.MODE_PRIVATE).getLong("fb_access_expires", 0)
				> System.currentTimeMillis());

		FBShareActivity second = Robolectric.buildActivity(FBShareActivity.class, post).setup().get();
		second.findViewById(R.id.share_btn).performClick();
		uploads(folder, 4);
		// The second post leaves the stored token unchanged.
		assertEquals(token, second.getPreferences(Context.MODE_PRIVATE).getString("fb_access_token", null));

		// A post that the server refuses (its files can't be written) shows no success.
		System.setProperty("facebook.upload.dir", File.createTempFile("posted", ".txt").getPath());
		Robolectric.buildActivity(FBShareActivity.class, post).setup().get()
				.findViewById(R.id.share_btn).performClick();
		// Waits for a log under the FBShareActivity tag; the latest toast is then still the upload
		// notice, not the success message.
		idleUntil(() -> !ShadowLog.getLogsForTag("FBShareActivity").isEmpty());
		assertEquals("Uploading image.", toast());

		post.removeExtra("FBAppId");
		Robolectric.buildActivity(FBShareActivity.class, post).setup();
		// Without an app id the screen asks for one.
		assertEquals("Please set FB App id for Sharing on Facebook!", toast());
	}
}
