/*
 * Hosts the decorating screen, where the user adds filters, stickers and a caption to an image
 * that an earlier step saved in app-private storage, then exports it. onCreate loads the saved
 * bitmaps, wires the toolbar through clicklistner and gives up when the image file is missing.
 * Filter picks hand the stored image to ProcessBitmap, sticker picks come back through
 * onActivityResult into the static mImagesEffect list drawn by the PhotoSortrView, and the caption
 * is a TextView styled by the size, font and colour dialogs. Done renders the whole user layout to
 * a JPEG on external storage and opens ShareActivity with its file Uri.
 */
package com.galvaro.photobackgrounderaser.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.FilterAdapter;
import com.adapter.FontAdapter;
import com.ads.MyAdmob;
import com.evdenia.TextviewListerner;
import com.multitouch.controller.ImageEntity;
import com.multitouch.controller.MultiTouchEntity;
import com.multitouch.photosortr.PhotoSortrView;
import com.galvaro.photobackgrounderaser.changer.magic.R;
import com.util.ProcessBitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DecorateActivity extends Activity {

	/**
	 * Caption view over the image; the text, size, font and colour dialogs all change this one
	 * view, so it must be set before any of them open.
	 */
	private TextView tvEffect;
	/**
	 * Caption text size, passed to setTextSize and so read in sp; the size dialog keeps it between
	 * 20 and 55.
	 */
	private int sizeProgress = 30;
	/**
	 * Caption colour; it changes only when the colour picker is confirmed, so the picker reopens
	 * on the last accepted colour.
	 */
	private int currentColor = Color.RED;
	/**
	 * Uri of the last exported JPEG, null until savePhoto succeeds; Done passes it to
	 * ShareActivity as the intent data.
	 */
	private Uri imageUri = null;
	/**
	 * Stickers placed on the image, held in a static list so they outlive this activity instance;
	 * they are cleared only after Done or a confirmed back press, and are otherwise still there
	 * the next time this screen opens.
	 */
	public static ArrayList<MultiTouchEntity> mImagesEffect = new ArrayList<MultiTouchEntity>();
	/**
	 * Request code that marks results from StickerGridActivity in onActivityResult.
	 */
	private final int REQUEST_CODE_Sticker = 3;
	private PhotoSortrView photoSorterEffect;

	private MyAdmob admob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decorate);
		// for admob
		admob = new MyAdmob(DecorateActivity.this);
		admob.createAdmobInterstitial();
		admob.createAdmobBanner(DecorateActivity.this);

		// The screen only goes on if the ErasedBitmap file can be read and decoded; otherwise the
		// user gets a toast and the activity closes at once.
		Bitmap bit = getImageBitmap(DecorateActivity.this, "ErasedBitmap");
		if (bit != null) {

			ImageView user_imageView = (ImageView) findViewById(R.id.user_imgDecorate);
			// The visible base image is read from backAddedBitmap, which is also the source that
			// each filter pick reads again.
			user_imageView.setImageBitmap(getImageBitmap(
					DecorateActivity.this, "backAddedBitmap"));

			tvEffect = (TextView) findViewById(R.id.text_viewDecorate);
			tvEffect.setTextSize(sizeProgress);
			tvEffect.setTextColor(currentColor);
			// A slight drop shadow, offset 3 px right and down, keeps the caption readable on any
			// background.
			tvEffect.setShadowLayer(0.01F, 3, 3, Color.argb(100, 0, 0, 0));

			ImageView im = (ImageView) findViewById(R.id.titleDecorate);
			// TextviewListerner gets the caption, the title image height and the base image view;
			// what it does with them is not shown here.
			TextviewListerner tl = new TextviewListerner(tvEffect,
					im.getHeight(), user_imageView);
			tl.applyListener();

			photoSorterEffect = (PhotoSortrView) findViewById(R.id.photoSorterSticker);
			Gallery effectGallery = (Gallery) findViewById(R.id.galleryEffectDecorate);

			// Each filter thumbnail is built from the one drawable img120.
			effectGallery
					.setAdapter(new FilterAdapter(DecorateActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.img120)));
			clicklistner();

		} else {
			Toast.makeText(DecorateActivity.this,
					"Some  Problem Occured!! Please try again", Toast.LENGTH_LONG)
					.show();
			finish();
		}

	}

	/**
	 * Wires every toolbar button and the filter gallery. The effect, sticker and text buttons act
	 * as tabs: each hides the others' panels and resets their backgrounds, while its own hover
	 * background shows whether its panel is open.
	 */
	private void clicklistner() {

		findViewById(R.id.btnEffectDecorate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						findViewById(R.id.text_buttonsDecorate).setVisibility(
								View.GONE);
						findViewById(R.id.text_layoutDecorate).setVisibility(
								View.GONE);
						findViewById(R.id.user_layoutDecorate).setVisibility(
								View.VISIBLE);

						findViewById(R.id.btnStickersDecorate)
								.setBackgroundResource(R.drawable.btn_sticker);
						findViewById(R.id.btnTextDecorate)
								.setBackgroundResource(R.drawable.btn_text);

						// isShown is also false when a parent is hidden, so this toggle hides the
						// gallery if it is on screen and shows it otherwise.
						if (findViewById(R.id.galleryEffectDecorate)
								.isShown()) {
							findViewById(R.id.galleryEffectDecorate)
									.setVisibility(View.GONE);
							findViewById(R.id.btnEffectDecorate)
									.setBackgroundResource(
											R.drawable.btn_effect_enhance);
						} else {
							findViewById(R.id.galleryEffectDecorate)
									.setVisibility(View.VISIBLE);
							findViewById(R.id.btnEffectDecorate)
									.setBackgroundResource(
											R.drawable.btn_effect_enhance_hover);
						}
					}
				});
		findViewById(R.id.btnStickersDecorate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						findViewById(R.id.galleryEffectDecorate).setVisibility(
								View.GONE);

						findViewById(R.id.text_buttonsDecorate).setVisibility(
								View.GONE);
						findViewById(R.id.text_layoutDecorate).setVisibility(
								View.GONE);
						findViewById(R.id.user_layoutDecorate).setVisibility(
								View.VISIBLE);

						findViewById(R.id.btnEffectDecorate)
								.setBackgroundResource(
										R.drawable.btn_effect_enhance);
						findViewById(R.id.btnTextDecorate)
								.setBackgroundResource(R.drawable.btn_text);
						Intent intent = new Intent(DecorateActivity.this,
								StickerGridActivity.class);
						// The chosen sticker comes back through onActivityResult under
						// REQUEST_CODE_Sticker.
						startActivityForResult(intent, REQUEST_CODE_Sticker);
					}
				});
		findViewById(R.id.btnDoneDecorate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						admob.showAdmobInterstitial();
						// The interstitial is requested before saving, and the activity moves on
						// only if the export returns a bitmap.
						Bitmap bit = savePhoto();
						if (bit != null) {

							Intent in = new Intent(DecorateActivity.this,
									ShareActivity.class);
							in.setData(imageUri);
							startActivity(in);
							finish();
							// The sticker list is static, so it is cleared here or the stickers
							// would still be there when the screen next opens.
							mImagesEffect.clear();
						} else {
							Toast.makeText(
									DecorateActivity.this,
									"Some  Problem Occured!! Please try again",
									Toast.LENGTH_LONG).show();
						}

					}
				});

		findViewById(R.id.btnTextDecorate).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						findViewById(R.id.galleryEffectDecorate).setVisibility(
								View.GONE);

						findViewById(R.id.btnStickersDecorate)
								.setBackgroundResource(R.drawable.btn_sticker);
						findViewById(R.id.btnEffectDecorate)
								.setBackgroundResource(
										R.drawable.btn_effect_enhance);
						admob.showAdmobInterstitial();
						if (findViewById(R.id.text_buttonsDecorate).isShown()) {
							findViewById(R.id.text_buttonsDecorate)
									.setVisibility(View.GONE);
							findViewById(R.id.text_layoutDecorate)
									.setVisibility(View.GONE);
							findViewById(R.id.user_layoutDecorate)
									.setVisibility(View.VISIBLE);
							findViewById(R.id.btnTextDecorate)
									.setBackgroundResource(R.drawable.btn_text);
						} else {
							findViewById(R.id.text_buttonsDecorate)
									.setVisibility(View.VISIBLE);
							findViewById(R.id.text_layoutDecorate)
									.setVisibility(View.VISIBLE);
							// INVISIBLE rather than GONE keeps the image layout's space in place
							// while the text editor sits over it.
							findViewById(R.id.user_layoutDecorate)
									.setVisibility(View.INVISIBLE);
							findViewById(R.id.btnTextDecorate)
									.setBackgroundResource(
											R.drawable.btn_text_hover);
						}

					}
				});

		// The colour, size and font buttons close the text editor and bring back the image before
		// opening their dialog, so the change can be seen live.
		findViewById(R.id.colorEffect).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						findViewById(R.id.text_layoutDecorate).setVisibility(
								View.GONE);
						findViewById(R.id.user_layoutDecorate).setVisibility(
								View.VISIBLE);
						colorpicker();
					}
				});
		findViewById(R.id.sizeEffect).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sizeDialog();
						findViewById(R.id.text_layoutDecorate).setVisibility(
								View.GONE);
						findViewById(R.id.user_layoutDecorate).setVisibility(
								View.VISIBLE);
					}
				});

		findViewById(R.id.fontEffect).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						findViewById(R.id.text_layoutDecorate).setVisibility(
								View.GONE);
						findViewById(R.id.user_layoutDecorate).setVisibility(
								View.VISIBLE);
						openCustomFontDialog();
					}
				});
		findViewById(R.id.editEffect).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// toggle between the text editor and the image layout
						if (findViewById(R.id.text_layoutDecorate).isShown()) {
							findViewById(R.id.user_layoutDecorate)
									.setVisibility(View.VISIBLE);
							findViewById(R.id.text_layoutDecorate)
									.setVisibility(View.GONE);
						} else {
							findViewById(R.id.text_layoutDecorate)
									.setVisibility(View.VISIBLE);

							findViewById(R.id.user_layoutDecorate)
									.setVisibility(View.INVISIBLE);
						}

					}
				});
		// Each filter is applied to a new read of the stored backAddedBitmap file, not to the
		// image on screen, so filters never stack; picking two in a row shows only the second.
		Gallery effectGallery = (Gallery) findViewById(R.id.galleryEffectDecorate);

		effectGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// A missing or undecodable file gives null here, and the user is asked to
						// pick a background first.
						Bitmap bit = getImageBitmap(DecorateActivity.this,
								"backAddedBitmap");
						if (bit != null) {
							ProcessBitmap pro = new ProcessBitmap(
									DecorateActivity.this, 2);
							// The gallery position selects the filter; the 2 passed to the
							// constructor is handed over as is.
							pro.execute(getImageBitmap(DecorateActivity.this,
									"backAddedBitmap"), position);

						} else {
							Toast.makeText(DecorateActivity.this,
									"Please First select Background From Gallery",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

	}

	/**
	 * Replaces the base image with a filtered bitmap; on null it keeps the current image and shows
	 * a toast.
	 */
	public void setEffectImagefinal(Bitmap filteredbit) {
		if (filteredbit != null) {
			ImageView imgView = (ImageView) findViewById(R.id.user_imgDecorate);
			imgView.setImageBitmap(filteredbit);

		} else {
			Toast.makeText(DecorateActivity.this,
					"Some Problem Occured. please try again.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The text_text_btnDecorate view only brings up the keyboard for the caption editor. Any other
	 * view commits the edit: it closes the editor, hides the keyboard and copies the typed text
	 * into the caption.
	 */
	public void textLayoutClickEffect(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) DecorateActivity.this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		EditText ed = (EditText) findViewById(R.id.edit_textDecorate);
		if (v.getId() == R.id.text_text_btnDecorate) {
			inputMethodManager.showSoftInput(ed, 0);
		} else {
			RelativeLayout user_layout = (RelativeLayout) findViewById(R.id.user_layoutDecorate);
			user_layout.setVisibility(View.VISIBLE);

			RelativeLayout text_layoutEffect = (RelativeLayout) findViewById(R.id.text_layoutDecorate);
			text_layoutEffect.setVisibility(View.GONE);

			inputMethodManager.hideSoftInputFromWindow(ed.getWindowToken(), 0);
			tvEffect.setText(ed.getText());
			tvEffect.setVisibility(View.VISIBLE);
			tvEffect.invalidate();
		}
	}

	/**
	 * Renders the whole user layout, with base image, stickers and caption, to a bitmap and writes
	 * it out. It returns null if nothing was written, and otherwise sets imageUri before
	 * returning.
	 */
	private Bitmap savePhoto() {

		Bitmap bitmapImage = getBitmapFromView(findViewById(R.id.user_layoutDecorate));
		String imagePath = saveImage(bitmapImage);
		if (imagePath == null) {
			return null;
		}

		imageUri = Uri.fromFile(new File(imagePath));

		Toast.makeText(getApplicationContext(),
				"Image is saved at location: " + imageUri, Toast.LENGTH_SHORT)
				.show();
		return bitmapImage;
	}

	/**
	 * Measures the view with UNSPECIFIED, so it takes its natural size rather than its on-screen
	 * size, then lays it out at 0,0 and draws it into an ARGB_8888 bitmap of that size. A view
	 * measuring zero in either dimension makes Bitmap.createBitmap throw.
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.draw(canvas);
		return returnedBitmap;

	}

	@SuppressLint("SimpleDateFormat")
	private String saveImage(Bitmap bitmapToBeSaved) {
		String fileLocation = null;
		try {
			Boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				File folder = new File(Environment.getExternalStorageDirectory(),
						getString(com.lanrivik.lib.R.string.app_name));
				if (!folder.exists()) {
					// The mkdir result is not checked; if the folder can't be created, opening the
					// file below throws and the method returns null.
					folder.mkdir();
				}

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// Quality 100 is the highest JPEG setting; the whole image is compressed into
				// memory before any file is opened.
				bitmapToBeSaved.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

				String extStorageDirectory = folder.toString();

				// The name is a timestamp to the second, so two saves within one second get the
				// same name and FileOutputStream replaces the earlier file.
				SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
				String format = s.format(new Date());

				File file = new File(extStorageDirectory, format + ".jpg");

				FileOutputStream fo = new FileOutputStream(file);
				try {
					fo.write(bytes.toByteArray());
					fo.flush();
				} finally {
					// The stream is closed in finally, so a failed write still releases the file
					// before the exception reaches the outer catch.
					fo.close();
				}

				fileLocation = file.getAbsolutePath();
			} else {
				Toast.makeText(this, "You Dont have SD card!!",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileLocation;
	}

	/**
	 * The seek bar goes from 0 to 35 and is offset by 20, giving sizes 20 to 55; the default 30
	 * starts the thumb at 10, and moving it to 35 sets size 55. Each change resizes the caption at
	 * once, so Ok only closes the dialog.
	 */
	private void sizeDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Adjust Text Size");
		SeekBar sb = new SeekBar(this);
		sb.setMax(35);
		sb.setProgress(sizeProgress - 20);

		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				sizeProgress = 20 + progress;
				tvEffect.setTextSize(sizeProgress);
				tvEffect.invalidate();
			}
		});

		alertDialogBuilder.setView(sb);

		alertDialogBuilder.setNegativeButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		alertDialogBuilder.create();
		alertDialogBuilder.show();

	}

	private void openCustomFontDialog() {

		// The list position indexes this array directly, so the FontAdapter rows must stay in this
		// order and be no more than these 15; each name is an asset file loaded with
		// Typeface.createFromAsset.
		final String[] fonts = { "SKETCHYCOMIC.TTF", "blow.ttf",
				"babybloc.ttf", "calphi.ttf", "cheri.ttf", "floralie.ttf",
				"gisele.ttf", "hand_writing_mutlu.ttf", "ihatcs.ttf",
				"jester.ttf", "josheoriginal.ttf", "korean_calligraphy.ttf",
				"myluckypenny.ttf", "otttrial.ttf", "simplelife.ttf" };

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View listl = layoutInflater.inflate(R.layout.font_list, null, false);

		ListView lv = (ListView) listl.findViewById(R.id.id_list_view);

		FontAdapter adapter = new FontAdapter(this);
		lv.setAdapter(adapter);

		lv.setTextFilterEnabled(true);

		lv.setCacheColorHint(Color.TRANSPARENT);

		lv.requestFocus(0);

		final Dialog listDialog = new Dialog(DecorateActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		listDialog.setTitle("Select Font");

		listDialog.setContentView(listl);
		listDialog.setCancelable(true);
		// Gravity is set on the live window attributes after setContentView and before show,
		// pinning the full-screen translucent dialog to the top left.
		listDialog.getWindow().getAttributes().gravity = Gravity.TOP
				| Gravity.LEFT;

		listDialog.show();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A new Typeface is loaded from assets on every pick; a name with no matching
				// asset makes createFromAsset throw.
				Typeface face = Typeface.createFromAsset(getAssets(),
						fonts[position]);
				tvEffect.setTypeface(face);
				tvEffect.invalidate();

				listDialog.dismiss();
			}
		});
	}

	/**
	 * Opens the colour picker on the current caption colour; Ok recolours the caption and stores
	 * the colour, Cancel changes nothing.
	 */
	public void colorpicker() {

		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						tvEffect.setTextColor(color);
						tvEffect.invalidate();
						currentColor = color;
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});

		dialog.show();

	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) means only Yes or No closes the prompt; Yes discards the stickers
		// and leaves without saving.
		builder.setMessage("All changes will be lost,Do you want to continue?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								finish();
								mImagesEffect.clear();
								admob.showAdmobInterstitial();

							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not RESULT_OK, such as the user backing out of the sticker grid, is
		// only logged.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case REQUEST_CODE_Sticker:
				// BANNER_ID is read as a drawable resource id and decoded directly, so the sticker
				// screen must return a real resource id.
				int value = data.getExtras().getInt("BANNER_ID");
				addImageWithResource(value);
				break;
			}
		} else {
			Log.e("TAG", "result code is not RESULT OK");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The sticker view is reloaded from the shared static list on resume and on pause, so it
		// always draws the list's current contents.
		photoSorterEffect.loadImages(DecorateActivity.this, mImagesEffect);
	}

	@Override
	protected void onPause() {
		super.onPause();
		photoSorterEffect.loadImages(DecorateActivity.this, mImagesEffect);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		// A D-pad centre press goes to the sticker view and is consumed; every other key keeps the
		// default handling.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			photoSorterEffect.trackballClicked();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Decodes the drawable, appends it as a new sticker to the shared list, then reloads and
	 * redraws the sticker view so it shows at once.
	 */
	public void addImageWithResource(int res) {
		mImagesEffect.add(new ImageEntity(BitmapFactory.decodeResource(
				getResources(), res)));
		photoSorterEffect.loadImages(DecorateActivity.this, mImagesEffect);
		photoSorterEffect.invalidate();

	}

	/**
	 * Reads a bitmap from an app-private file; any exception, such as a missing file, gives null,
	 * and BitmapFactory also returns null for data it can't decode, so callers need only check for
	 * null.
	 */
	private Bitmap getImageBitmap(Context context, String filename) {
		Bitmap b = null;
		try {

			FileInputStream fis = context.openFileInput(filename);
			b = BitmapFactory.decodeStream(fis);
			fis.close();

		} catch (Exception e) {
			b = null;
		}
		return b;
	}

}
