/*
 * Lets the user set the erased photo, loaded from the app-private file "ErasedBitmap", over a new
 * background, then saves the composite and starts DecorateActivity. The background can be a
 * built-in picture from a horizontal gallery, a solid colour from a picker dialog, or a picked
 * image that is copied to a temp file, cropped at 3:4 and optionally run through an effect.
 * Opacity, contrast and brightness sliders rebuild the shown photo from userErasedBitmap and
 * opacityBitmap, and each slider reads the other sliders' current positions. The toolbar handlers
 * show one tool panel at a time and reset the other buttons to their plain drawables. Done renders
 * the whole layout to a bitmap and saves it as "backAddedBitmap" before moving on.
 */
package com.galvaro.photobackgrounderaser.magic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.adapter.BackAdapter;
import com.adapter.FilterAdapter;
import com.ads.MyAdmob;
import com.jabistudio.androidjhlabs.filter.ContrastFilter;
import com.jabistudio.androidjhlabs.filter.OpacityFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.evdenia.BackListener;
import com.galvaro.photobackgrounderaser.changer.magic.R;
import com.util.ProcessBitmap;
import com.util.Touch;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class BackgroundActivity extends Activity {

	/**
	 * Holds the picked image before cropping. It lives in the external storage root when media is
	 * mounted, otherwise in the app's files directory, and the crop screen gets it by path.
	 */
	private File mFileTemp;
	/**
	 * onActivityResult uses these request codes to tell a picker result (4) from a crop result
	 * (5), so they must stay distinct.
	 */
	private final int REQUEST_CODE_GALLERY_FOR_BACK = 4;
	private final int BACK_REQUEST_CODE_CROP_IMAGE = 5;
	private final String TEMP_PHOTO_FILE_NAME_BACK = "temp_eraser.jpg";
	/**
	 * Path returned by the crop screen; null until a crop finishes.
	 */
	private String path = null;
	/**
	 * Starting colour for the picker dialog. Each confirmed pick updates it, so the dialog reopens
	 * at the last colour.
	 */
	private int backCurrentColor = Color.WHITE;
	/**
	 * True while the background is a picked or effect-processed image, and false after a solid
	 * colour is chosen; the effects button refuses to open its gallery while it is false. Being
	 * static, it is shared by every instance and keeps its value after the activity finishes.
	 */
	public static Boolean isPickFromGallery = false;
	/**
	 * Last cropped image. Effects always start from this unmodified source, so a second effect
	 * does not stack on the first.
	 */
	private Bitmap back_bitmap_gallery = null;

	/**
	 * The erased photo as loaded. The opacity slider always starts from it, so repeated opacity
	 * changes never compound.
	 */
	private Bitmap userErasedBitmap;
	// The erased photo at the opacity slider's value; contrast and brightness are set on top of it.
	private Bitmap opacityBitmap;
	/**
	 * View behind the photo whose background drawable or colour is the chosen background.
	 */
	private ImageView back_imageView;
	private MyAdmob admob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background);

		admob = new MyAdmob(this);
		admob.createAdmobInterstitial();
		// Any read or decode failure gives null, so a missing or corrupt file ends the activity
		// with a toast instead of showing an empty screen. The file is decoded a second time below
		// to keep the bitmap.
		if (getImageBitmap(BackgroundActivity.this, "ErasedBitmap") != null) {
			userErasedBitmap = getImageBitmap(BackgroundActivity.this,
					"ErasedBitmap");
			// Until the opacity slider moves, contrast and brightness work on the unaltered photo.
			opacityBitmap = userErasedBitmap;
			((ImageView) findViewById(R.id.user_imgBack))
					.setImageBitmap(userErasedBitmap);

			((ImageView) findViewById(R.id.user_imgBack))
					.setOnTouchListener(new Touch(BackgroundActivity.this));

			back_imageView = (ImageView) findViewById(R.id.back_imgEffect);

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(),
						TEMP_PHOTO_FILE_NAME_BACK);
			} else {
				mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME_BACK);
			}
			((Gallery) findViewById(R.id.galleryBackImage))
					.setAdapter(new BackAdapter(BackgroundActivity.this));
			((Gallery) findViewById(R.id.galleryBackImage))
					.setOnItemClickListener(new BackListener(
							(ImageView) findViewById(R.id.back_imgEffect)));

			((Gallery) findViewById(R.id.galleryBackEffects))
					.setAdapter(new FilterAdapter(BackgroundActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.img120)));

			// Listeners are wired only after every view and adapter above is set up, and only when
			// a photo was loaded.
			clicklistner();
		} else {
			Toast.makeText(this,
					"Some  Problem Occured!! Please try again" ,Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Wires the toolbar, galleries and sliders. A toggle button hides its panel if it is visible;
	 * otherwise it shows the panel, hides the others, sets its own hover drawable and resets the
	 * rest.
	 */
	private void clicklistner() {
		findViewById(R.id.btnBackImage).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// isShown also needs every ancestor to be visible, so a hidden parent
						// makes this branch open the panel.
						if (findViewById(R.id.galleryBackImage).isShown()) {
							findViewById(R.id.galleryBackImage).setVisibility(
									View.GONE);
							findViewById(R.id.btnBackImage).setBackgroundResource(
									R.drawable.btn_background);
						} else {
							findViewById(R.id.galleryBackImage).setVisibility(
									View.VISIBLE);
							findViewById(R.id.galleryBackEffects)
									.setVisibility(View.GONE);
							findViewById(R.id.userImageEfectLayBack).setVisibility(
									View.GONE);

							findViewById(R.id.btnEffectBack).setBackgroundResource(
									R.drawable.btn_effect_touch);
							findViewById(R.id.btnGalleryBack).setBackgroundResource(
									R.drawable.btn_gallery_changer);
							findViewById(R.id.btnColorPickerBack).setBackgroundResource(
									R.drawable.btn_bg_color);
							findViewById(R.id.btnOpacityBack).setBackgroundResource(
									R.drawable.btn_opacity);
							findViewById(R.id.btnBackImage).setBackgroundResource(
									R.drawable.btn_background_hover);
						}
					}
				});
		findViewById(R.id.btnGalleryBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Picking starts at once, and the picked image arrives later through
						// onActivityResult. The rest only closes the panels and marks this button
						// as active.
						openGallery();
						findViewById(R.id.galleryBackImage).setVisibility(View.GONE);
						findViewById(R.id.galleryBackEffects).setVisibility(View.GONE);
						findViewById(R.id.userImageEfectLayBack).setVisibility(
								View.GONE);

						findViewById(R.id.btnEffectBack).setBackgroundResource(
								R.drawable.btn_effect_touch);
						findViewById(R.id.btnGalleryBack).setBackgroundResource(
								R.drawable.btn_gallery_changer_hover);
						findViewById(R.id.btnColorPickerBack).setBackgroundResource(
								R.drawable.btn_bg_color);
						findViewById(R.id.btnOpacityBack).setBackgroundResource(
								R.drawable.btn_opacity);
						findViewById(R.id.btnBackImage).setBackgroundResource(
								R.drawable.btn_background);
					}
				});
		findViewById(R.id.btnColorPickerBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						findViewById(R.id.galleryBackImage).setVisibility(View.GONE);
						findViewById(R.id.galleryBackEffects).setVisibility(View.GONE);
						findViewById(R.id.userImageEfectLayBack).setVisibility(
								View.GONE);

						findViewById(R.id.btnEffectBack).setBackgroundResource(
								R.drawable.btn_effect_touch);
						findViewById(R.id.btnGalleryBack).setBackgroundResource(
								R.drawable.btn_gallery_changer);
						findViewById(R.id.btnColorPickerBack).setBackgroundResource(
								R.drawable.btn_bg_color_hover);
						findViewById(R.id.btnOpacityBack).setBackgroundResource(
								R.drawable.btn_opacity);
						findViewById(R.id.btnBackImage).setBackgroundResource(
								R.drawable.btn_background);


						// The dialog opens after the panels close, and the chosen colour is
						// applied only on OK.
						colorpicker();
					}
				});
		findViewById(R.id.btnOpacityBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (findViewById(R.id.userImageEfectLayBack).isShown()) {
							findViewById(R.id.userImageEfectLayBack).setVisibility(
									View.GONE);
							findViewById(R.id.btnOpacityBack).setBackgroundResource(R.drawable.btn_opacity);
						} else {
							findViewById(R.id.userImageEfectLayBack).setVisibility(
									View.VISIBLE);
							findViewById(R.id.galleryBackEffects).setVisibility(View.GONE);
							findViewById(R.id.galleryBackImage).setVisibility(View.GONE);

							findViewById(R.id.btnEffectBack).setBackgroundResource(
									R.drawable.btn_effect_touch);
							findViewById(R.id.btnGalleryBack).setBackgroundResource(
									R.drawable.btn_gallery_changer);
							findViewById(R.id.btnColorPickerBack).setBackgroundResource(
									R.drawable.btn_bg_color);
							findViewById(R.id.btnOpacityBack).setBackgroundResource(
									R.drawable.btn_opacity_hover);
							findViewById(R.id.btnBackImage).setBackgroundResource(
									R.drawable.btn_background);
						}
					}
				});

		findViewById(R.id.btnDoneBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The ad is requested first. Then the photo-plus-background layout is
						// captured as drawn, so slider and effect results are included.
						admob.showAdmobInterstitial();
						Bitmap backAddedBitmap = getBitmapFromView(findViewById(R.id.user_layoutBack));
						// The screen moves on only after a successful save; otherwise the user
						// stays here and can try again.
						if (backAddedBitmap != null && saveImage(BackgroundActivity.this,
									backAddedBitmap, "backAddedBitmap")) {
							Intent in = new Intent(BackgroundActivity.this,
									DecorateActivity.class);
							startActivity(in);
							finish();
						} else {
							Toast.makeText(
									BackgroundActivity.this,
									"Some  Problem Occured!! Please try again",Toast.LENGTH_LONG)
									.show();
						}
					}
				});

		findViewById(R.id.btnEffectBack).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (findViewById(R.id.galleryBackEffects).isShown()) {
							findViewById(R.id.galleryBackEffects).setVisibility(
									View.GONE);
							findViewById(R.id.btnEffectBack).setBackgroundResource(
									R.drawable.btn_effect_touch);
						} else {
							// Effects need a picked image. After a solid colour the flag is false,
							// so only a toast appears.
							if (isPickFromGallery) {
								findViewById(R.id.galleryBackImage).setVisibility(
										View.GONE);
								findViewById(R.id.userImageEfectLayBack)
										.setVisibility(View.GONE);
								findViewById(R.id.galleryBackEffects)
										.setVisibility(View.VISIBLE);

								findViewById(R.id.btnEffectBack).setBackgroundResource(
										R.drawable.btn_effect_touch_hover);
								findViewById(R.id.btnGalleryBack).setBackgroundResource(
										R.drawable.btn_gallery_changer);
								findViewById(R.id.btnBackImage).setBackgroundResource(
										R.drawable.btn_background);
								findViewById(R.id.btnColorPickerBack).setBackgroundResource(
										R.drawable.btn_bg_color);
								findViewById(R.id.btnOpacityBack).setBackgroundResource(
										R.drawable.btn_opacity);
							} else {
								Toast.makeText(
										BackgroundActivity.this,
										"Please First select Background From Gallery",Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});

		((Gallery) findViewById(R.id.galleryBackEffects))
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						if (back_bitmap_gallery != null) {
							// ProcessBitmap gets the unmodified cropped image and the tapped
							// item's position.
							new ProcessBitmap(
									BackgroundActivity.this,
									1)
									.execute(back_bitmap_gallery, position);
						} else {
							Toast.makeText(
									BackgroundActivity.this,
									"Please First select Background From Gallery",Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

		((SeekBar) findViewById(R.id.seekbarOpacity))
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(final SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(final SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(final SeekBar seekBar,
							final int progress, final boolean fromUser) {
						// Opacity is rebuilt from the original photo each time, and then contrast
						// and brightness are applied again to the new result.
						dst_opacityFilter(userErasedBitmap, progress);
					}
				});
		((SeekBar) findViewById(R.id.seekbarContrast))
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(final SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(final SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(final SeekBar seekBar,
							final int progress, final boolean fromUser) {
						// Contrast and brightness start from opacityBitmap, and the result only
						// goes to the screen. Moving these sliders never changes the opacity
						// stage, and their effects do not compound.
						dst_ContrastFilter(opacityBitmap, progress, true);
					}
				});
		((SeekBar) findViewById(R.id.seekbarBrightness))
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(final SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(final SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(final SeekBar seekBar,
							final int progress, final boolean fromUser) {
						// Same path as contrast but with the flag false: this slider sets
						// brightness, and contrast is read from its own slider.
						dst_ContrastFilter(opacityBitmap, progress, false);
					}
				});
	}

	/**
	 * Applies the opacity value to a fresh pixel array of bitmap and stores the result in
	 * opacityBitmap. It then calls the contrast step with the contrast slider's current value, so
	 * all three slider settings stay applied together.
	 */
	private void dst_opacityFilter(final Bitmap bitmap, final int progress) {
		// get argb int array , bitmap is global bitmap image
		int[] src = AndroidUtils.bitmapToIntArray(bitmap);

		// create new instance of OpacityFilter and set parameter
		OpacityFilter filter = new OpacityFilter();
		// The progress value goes to the filter unscaled.
		filter.setOpacity(progress);

		// filter int array
		int[] result = filter.filter(src, bitmap.getWidth(), bitmap.getHeight());

		// create new bitmap with filtered int array
		opacityBitmap = Bitmap.createBitmap(result, bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		// Without this call the screen would keep the previous contrast result, and the new
		// opacity would not appear.
		dst_ContrastFilter(opacityBitmap,
				((SeekBar) findViewById(R.id.seekbarContrast)).getProgress(), true);
	}

	/**
	 * Builds the displayed image from bitmap. The moved slider's progress gives one value, the
	 * other value is read from its slider, and both are divided by 100. For example, contrast at
	 * 150 and brightness at 100 give contrast 1.5 and brightness 1.0. The result only replaces the
	 * shown image, and no field keeps it.
	 */
	private void dst_ContrastFilter(final Bitmap bitmap, final float progress,
			final Boolean isContrast) {
		// get argb int array , bitmap is global bitmap image
		int[] src = AndroidUtils.bitmapToIntArray(bitmap);

		// create new instance of ContrastFilter and set parameter
		ContrastFilter filter = new ContrastFilter();
		if (isContrast) {
			// progress is a float, so the fraction is kept: 75 becomes 0.75, not 0.
			filter.setContrast(progress / 100);
			// The 100f literal forces float division on the int progress.
			filter.setBrightness(((SeekBar) findViewById(R.id.seekbarBrightness)).getProgress() / 100f);
		} else {
			filter.setContrast(((SeekBar) findViewById(R.id.seekbarContrast)).getProgress() / 100f);
			filter.setBrightness(progress / 100);
		}

		// filter int array
		int[] result = filter.filter(src, bitmap.getWidth(), bitmap.getHeight());
		// create new bitmap with filtered int array
		Bitmap dst_bitmap = Bitmap.createBitmap(result, bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		((ImageView) findViewById(R.id.user_imgBack))
				.setImageBitmap(dst_bitmap);
	}

	/**
	 * Sets a processed image as the background using the setter that suits the API level. A null
	 * image only shows a toast and leaves the flag as it was.
	 */
	public void setEffectImageBack(final Bitmap processImage) {
		if (processImage != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				setBackgroundV16Plus(processImage);
			} else {
				setBackgroundV16Minus(processImage);
			}
			isPickFromGallery = true;
		} else {
			Toast.makeText(this, "Some Problem Occured. please try again.",Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void colorpicker() {
		OnAmbilWarnaListener dialogListner = new OnAmbilWarnaListener() {
			@Override
			public void onOk(final AmbilWarnaDialog dialog, final int color) {
				// The solid colour replaces any background drawable, and the view's image is
				// cleared so only the colour shows. back_bitmap_gallery is kept, but the false
				// flag keeps effects locked.
				back_imageView.setBackgroundColor(color);
				back_imageView.setImageBitmap(null);
				backCurrentColor = color;
				isPickFromGallery = false;
			}

			@Override
			public void onCancel(final AmbilWarnaDialog dialog) {
			}
		};
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(BackgroundActivity.this,
				backCurrentColor, dialogListner);
		dialog.show();
	}

	private void openGallery() {
		// Any app that can pick images may answer, and the result comes back with code 4.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY_FOR_BACK);
	}

	/**
	 * Opens the crop screen on the temp copy with a fixed 3:4 aspect and scaling on. The cropped
	 * file's path comes back in the IMAGE_PATH extra.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);

		intent.putExtra(CropImage.ASPECT_X, 3);
		intent.putExtra(CropImage.ASPECT_Y, 4);

		startActivityForResult(intent, BACK_REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Copies until read returns -1, writing only the bytesRead valid bytes of each 1 KB chunk.
	 * Neither stream is closed here; the caller closes them.
	 */
	private void copyStream(final InputStream input, final OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// A cancelled or failed result for either request is only logged.
		if (resultCode != RESULT_OK) {
			Log.e("TAG", "result code is not RESULT OK");
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_GALLERY_FOR_BACK:
			try {
				// The picked content is copied into mFileTemp because the crop screen gets that
				// file's path.
				InputStream inputStream = getContentResolver().openInputStream(
						data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCropImage();

			} catch (Exception e) {
				// A failure while opening, copying or closing is logged and shown as a toast, and
				// the crop screen is not opened.
				Log.e("Main", "Error while creating temp file", e);
				Toast.makeText(BackgroundActivity.this,
						"Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
			}
			break;
		case BACK_REQUEST_CODE_CROP_IMAGE:
			path = data.getStringExtra(CropImage.IMAGE_PATH);
			// A null path ends handling without any toast.
			if (path == null) {
				return;
			}
			// The file is decoded once to test it and again to keep it. The kept bitmap becomes
			// the source for later effects.
			if (BitmapFactory.decodeFile(path) != null) {
				back_bitmap_gallery = BitmapFactory.decodeFile(path);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					setBackgroundV16Plus(back_bitmap_gallery);
				} else {
					setBackgroundV16Minus(back_bitmap_gallery);
				}
				// Marks the background as a picked image so the effects button will open its
				// gallery.
				isPickFromGallery = true;
				findViewById(R.id.galleryBackImage).setVisibility(View.GONE);
				findViewById(R.id.galleryBackEffects).setVisibility(View.GONE);

				findViewById(R.id.btnGalleryBack).setBackgroundResource(
						R.drawable.btn_gallery_changer_hover);
				findViewById(R.id.btnBackImage).setBackgroundResource(
						R.drawable.btn_background);
			} else {
				Toast.makeText(
						BackgroundActivity.this,
						"Some  Problem Occured!! Please try again",Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}

	/**
	 * The annotation tells lint this method targets API 16, where View.setBackground first
	 * appears; both callers guard it with an SDK check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBackgroundV16Plus(final Bitmap bitmap) {
		back_imageView.setBackground(new BitmapDrawable(getResources(), bitmap));
	}

	@SuppressWarnings("deprecation")
	private void setBackgroundV16Minus(final Bitmap bitmap) {
		// Older devices use the deprecated setter, and the BitmapDrawable is built without
		// Resources.
		back_imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	/**
	 * Reads a bitmap from the app's private files directory. A missing file, a failed decode or
	 * any other exception gives null instead of throwing.
	 */
	private Bitmap getImageBitmap(final Context context, final String name) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = context.openFileInput(name);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Renders the view through its drawing cache. The returned bitmap belongs to that cache, and
	 * the cache stays enabled afterwards; the Done handler treats null as a failure.
	 */
	private Bitmap getBitmapFromView(final View view) {
		view.invalidate();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache(true);
	}

	private boolean saveImage(final Context context, final Bitmap b,
			final String name) {
		FileOutputStream out;
		try {
			out = context.openFileOutput(name, MODE_PRIVATE);
			// PNG ignores the quality argument of 90. MODE_PRIVATE overwrites an earlier file of
			// the same name, and the return value reports whether compression succeeded.
			boolean saved = b.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Replaces the default back action with a confirmation. super is not called, so the screen
	 * closes only through Yes.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				BackgroundActivity.this);
		builder.setMessage("All changes will be lost,Do you want to continue?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						// The activity is finished first, and then the interstitial is requested.
						BackgroundActivity.this.finish();
						admob.showAdmobInterstitial();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
