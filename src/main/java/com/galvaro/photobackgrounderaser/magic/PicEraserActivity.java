/*
 * Lets the user paint between a photo and a filtered copy of it, then save the result. It decodes
 * the file path passed under the "userImageMain" extra and scales it to a square as wide as the
 * screen. It puts that bitmap in a PaintingView and precomputes a channel-mixed copy as the first
 * effect layer. Toolbar buttons switch the painting view between effect, original and move modes,
 * clear or undo/redo strokes, and open a brush dialog. A filter gallery runs ProcessBitmap on the
 * original, which reports back through setEffectImageMain. On Done, the painting layout is
 * rendered to a bitmap, written to private storage as "ErasedBitmap", and BackgroundActivity is
 * started.
 */
package com.galvaro.photobackgrounderaser.magic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.FilterAdapter;
import com.ads.MyAdmob;
import com.jabistudio.androidjhlabs.filter.ChannelMixFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.galvaro.photobackgrounderaser.changer.magic.R;
import com.util.PaintingView;
import com.util.ProcessBitmap;

import java.io.FileOutputStream;

public class PicEraserActivity extends Activity {

	/**
	 * Created only when the input image decodes; every button handler and the brush dialog call
	 * into it, so they are wired only in that branch of onCreate.
	 */
	private PaintingView pv;
	/**
	 * Screen-width square copy of the input. It is the source for the first effect, the gallery
	 * thumbnails and every filter run, and it is handed back to the painting view by the Original
	 * button.
	 */
	private Bitmap orgBitmap;
	/**
	 * Current effect layer: starts as the channel-mix result and is replaced by each non-null
	 * filter result passed to setEffectImageMain.
	 */
	private Bitmap effectBitmap;

	private MyAdmob admob; // Admob Object

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_eraser);

		// Creating Admob object for handling Admob activites
		admob = new MyAdmob(this);
		admob.createAdmobBanner(this);
		admob.createAdmobInterstitial();

		// The width in pixels is used for both sides, so the editing area is always a square as
		// wide as the screen, whatever the photo's aspect ratio.
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// When the file at the given path cannot be decoded, the editor is never built; the else
		// branch shows a toast and closes the screen instead.
		if (BitmapFactory.decodeFile(getIntent().getStringExtra(
				"userImageMain")) != null) {

			// Scaling with filter set to false ignores aspect ratio: for example, a 3000x2000
			// photo on a 1080-pixel-wide screen becomes 1080x1080, shrunk by 0.36 across and 0.54
			// down.
			orgBitmap = Bitmap.createScaledBitmap(BitmapFactory
					.decodeFile(getIntent().getStringExtra(
							"userImageMain")), dm.widthPixels,
					dm.widthPixels, false);

			// Computed once here so the Effect button can apply it at once without filtering
			// again.
			effectBitmap = dst_ChannelMixFilter1(orgBitmap);

			pv = new PaintingView(this, orgBitmap);
			pv.invalidate();
			// Same square size as the scaled bitmap, so the view's area matches the image's pixel
			// size.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dm.widthPixels,
					dm.widthPixels);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.paintingViewLayout);
			rl.addView(pv, lp);

			Gallery ga = (Gallery) findViewById(R.id.galleryFilter);

			// The adapter gets a 120x120 copy, so previews are built from a small image rather
			// than the full-size one.
			ga.setAdapter(new FilterAdapter(this, Bitmap.createScaledBitmap(
					orgBitmap, 120, 120, false)));

			// Listeners are attached only after the painting view exists, since the handlers call
			// into it.
			clickListner();
		} else {
			Toast.makeText(this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG)
					.show();
			// finish() only schedules closing; nothing else runs here because onCreate ends after
			// this branch.
			finish();
		}
	}

	/**
	 * Runs a ChannelMixFilter with fixed settings over the bitmap's pixel array and wraps the
	 * output in a new ARGB_8888 bitmap with the input's width and height.
	 */
	private Bitmap dst_ChannelMixFilter1(Bitmap bitmap) {
		int[] src = AndroidUtils.bitmapToIntArray(bitmap);
		// .. apply filter
		ChannelMixFilter filter = new ChannelMixFilter();
		filter.setBlueGreen(220);
		filter.setGreenRed(255);
		filter.setRedBlue(55);
		filter.setIntoB(215);
		filter.setIntoG(255);
		filter.setIntoR(55);
		// The filter works on a flat int array, so width and height are passed to let it index the
		// rows.
		int[] result = filter.filter(src, bitmap.getWidth(), bitmap.getHeight());

		return Bitmap.createBitmap(result, bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/**
	 * Wires every toolbar control. The Effect, Move and Original handlers each reset the other two
	 * backgrounds, so after any of them exactly one of the three shows its hover image.
	 */
	private void clickListner() {
		// Effect application
		findViewById(R.id.btnEffect).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						pv.setMove(false);
						// Passes whatever effectBitmap holds now: the initial channel-mix result
						// or the last filter result.
						pv.setEffectBitmap(effectBitmap);
						findViewById(R.id.btnEffect).setBackgroundResource(
								R.drawable.btn_effect_touch_hover);
						findViewById(R.id.btnOriginal).setBackgroundResource(
								R.drawable.btn_original);
						findViewById(R.id.btnMove).setBackgroundResource(
								R.drawable.btn_move);
					}
				});

		// Moving Images
		findViewById(R.id.btnMove).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						findViewById(R.id.btnEffect).setBackgroundResource(
								R.drawable.btn_effect_touch);
						findViewById(R.id.btnOriginal).setBackgroundResource(
								R.drawable.btn_original);
						findViewById(R.id.btnMove).setBackgroundResource(
								R.drawable.btn_move_hover);
						// Only this handler passes true to setMove; Effect and Original both pass
						// false.
						pv.setMove(true);
					}
				});

		// Original Bitmap is get
		findViewById(R.id.btnOriginal).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						findViewById(R.id.btnMove).setBackgroundResource(
								R.drawable.btn_move);
						findViewById(R.id.btnEffect).setBackgroundResource(
								R.drawable.btn_effect_touch);
						findViewById(R.id.btnOriginal).setBackgroundResource(
								R.drawable.btn_original_hover);
						pv.setMove(false);
						// Hands the unfiltered bitmap to the painting view as its effect layer.
						pv.setEffectBitmap(orgBitmap);

					}
				});

		// Clear Drawing Points
		findViewById(R.id.btnClear).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						pv.clearPaint();
						// Clearing strokes also requests an interstitial ad.
						admob.showAdmobInterstitial();
					}
				});

		// Brush Dialog Display
		findViewById(R.id.btnBrushSizeTouch).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						showBrushDialog();
					}
				});

		// Paint button click
		findViewById(R.id.btnPaint).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// Paint and Filters toggle the same two areas in opposite ways, so after
						// either press only one of the tool row and the filter gallery is visible.
						findViewById(R.id.bottomBtnLayoutTouch).setVisibility(
								View.VISIBLE);
						findViewById(R.id.galleryFilter).setVisibility(
								View.GONE);

						findViewById(R.id.btnPaint).setBackgroundResource(
								R.drawable.btn_paint_hover);
						findViewById(R.id.btnFilters).setBackgroundResource(
								R.drawable.btn_filter);
					}
				});

		// Filters button click
		findViewById(R.id.btnFilters).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						findViewById(R.id.bottomBtnLayoutTouch).setVisibility(
								View.GONE);
						findViewById(R.id.galleryFilter).setVisibility(
								View.VISIBLE);

						findViewById(R.id.btnPaint).setBackgroundResource(
								R.drawable.btn_paint);
						findViewById(R.id.btnFilters).setBackgroundResource(
								R.drawable.btn_filter_hover);
					}
				});

		// Redo button
		findViewById(R.id.btnRedo).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						pv.onClickRedo();
					}
				});

		// Undo button
		findViewById(R.id.btnUndo).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						pv.onClickUndo();
					}
				});

		// 'Done' for make bitmap and save it
		findViewById(R.id.btnDoneEffectsTouch).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {

						pv.setScaleFactor();
						// Captures the whole paintingViewLayout container rather than a single
						// bitmap, so whatever it draws at this moment ends up in the saved image.
						Bitmap touchBitmap = getBitmapFromView(findViewById(R.id.paintingViewLayout));
						// The ad is requested before saving, whether or not the save then
						// succeeds.
						admob.showAdmobInterstitial();

						// saveImage is skipped when capture gives null. On any failure the user
						// stays on this screen with a toast, so the edit is kept.
						if (touchBitmap != null && saveImage(PicEraserActivity.this, touchBitmap,
									"ErasedBitmap")) {
							// No extras are attached; the image is only written under the name
							// "ErasedBitmap" in app-private storage.
							Intent in = new Intent(PicEraserActivity.this,
									BackgroundActivity.class);
							startActivity(in);

							// Finishing takes the editor off the back stack, so Back from the next
							// screen does not return here.
							finish();

						} else {
							Toast.makeText(PicEraserActivity.this,
									"Some  Problem Occured!! Please try again", Toast.LENGTH_LONG)
									.show();
						}
					}
				});

		Gallery galleryFilter = (Gallery) findViewById(R.id.galleryFilter);
		galleryFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each tap filters orgBitmap rather than the current effect, so filters replace
				// each other instead of stacking; the result is expected back through
				// setEffectImageMain.
				new ProcessBitmap(PicEraserActivity.this, 0).execute(orgBitmap,
						position);
			}
		});
	}

	/**
	 * A non-null bitmap becomes the new effect layer, is pushed to the painting view and
	 * highlights the Effect button. Null only shows a toast and keeps the previous effect.
	 */
	public void setEffectImageMain(Bitmap processImage) {

		if (processImage != null) {
			effectBitmap = processImage;

			pv.setEffectBitmap(effectBitmap);
			findViewById(R.id.btnEffect).setBackgroundResource(
					R.drawable.btn_effect_touch_hover);
			findViewById(R.id.btnOriginal).setBackgroundResource(
					R.drawable.btn_original);
			findViewById(R.id.btnMove).setBackgroundResource(
					R.drawable.btn_move);

		} else {
			Toast.makeText(PicEraserActivity.this, "Some Problem Occured. please try again.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("deprecation")
	private void showBrushDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Configure Brush");
		RelativeLayout rl_brush_list = new RelativeLayout(this);

		ImageView sep_dialog_brush = new ImageView(this);
		sep_dialog_brush.setBackgroundResource(R.drawable.separator);
		// These numeric ids only need to be distinct within this layout, because the BELOW rules
		// find views by them.
		sep_dialog_brush.setId(7);
		RelativeLayout.LayoutParams lp_sep_dialog_brush = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_sep_dialog_brush.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl_brush_list.addView(sep_dialog_brush, lp_sep_dialog_brush);

		/* 'Choose Brush' */
		TextView tv_brush = new TextView(this);
		tv_brush.setText("Choose Brush");
		tv_brush.setTextSize(20);
		tv_brush.setId(8);
		RelativeLayout.LayoutParams lp_tv_brush = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_tv_brush.addRule(RelativeLayout.BELOW, sep_dialog_brush.getId());
		rl_brush_list.addView(tv_brush, lp_tv_brush);

		/* Brush 1 */
		ImageView brush1 = new ImageView(this);
		brush1.setBackgroundResource(R.drawable.simple_brush);
		brush1.setId(1);
		RelativeLayout.LayoutParams lp_brush1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_brush1.setMargins(0, 5, 0, 0);
		lp_brush1.addRule(RelativeLayout.BELOW, tv_brush.getId());
		rl_brush_list.addView(brush1, lp_brush1);

		/* Brush 2 */
		ImageView brush2 = new ImageView(this);
		brush2.setBackgroundResource(R.drawable.blur_brush);
		brush2.setId(2);
		RelativeLayout.LayoutParams lp_brush2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_brush2.addRule(RelativeLayout.BELOW, brush1.getId());
		rl_brush_list.addView(brush2, lp_brush2);

		/* Seperator */
		ImageView sep_dialog_brush2 = new ImageView(this);
		sep_dialog_brush2.setBackgroundResource(R.drawable.separator);
		sep_dialog_brush2.setId(9);
		RelativeLayout.LayoutParams lp_sep_dialog_brush2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_sep_dialog_brush2.setMargins(0, 10, 0, 0);
		lp_sep_dialog_brush2.addRule(RelativeLayout.BELOW, brush2.getId());
		rl_brush_list.addView(sep_dialog_brush2, lp_sep_dialog_brush2);

		/* Size */
		TextView tv_brush_size = new TextView(this);
		tv_brush_size.setText("Size");
		tv_brush_size.setTextSize(20);
		tv_brush_size.setId(3);
		RelativeLayout.LayoutParams lp_tv_brush_size = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_tv_brush_size.addRule(RelativeLayout.BELOW,
				sep_dialog_brush2.getId());
		rl_brush_list.addView(tv_brush_size, lp_tv_brush_size);

		/* Brush size seekbar */
		final SeekBar sb_brush_size = new SeekBar(this);
		sb_brush_size.setId(4);
		// seekbar progress is the brush size offset by 5
		sb_brush_size.setMax(80);
		// The range 0..80 maps to sizes 5..85; for example, a brush size of 20 shows progress 15.
		// A size below 5 gives a negative value, which SeekBar clamps to 0.
		sb_brush_size.setProgress(pv.getBrushSize() - 5);
		RelativeLayout.LayoutParams lp_sb_brush_size = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_sb_brush_size.addRule(RelativeLayout.BELOW, tv_brush_size.getId());
		rl_brush_list.addView(sb_brush_size, lp_sb_brush_size);

		alertDialogBuilder.setView(rl_brush_list);

		// Create alert dialog
		alertDialogBuilder
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The size is applied only on OK; CANCEL or dismissing leaves it
						// unchanged. Progress 0 gives size 5 and progress 80 gives size 85.
						pv.setBrushSize(sb_brush_size.getProgress() + 5);
					}
				})
				.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// Created before the brush listeners so they can dismiss it. Tapping a brush sets the blur
		// flag and closes the dialog at once, without applying the seek bar's size.
		final AlertDialog alertDialog = alertDialogBuilder.create();
		brush1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pv.setBlurBrush(false);
				alertDialog.dismiss();
			}
		});
		brush2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pv.setBlurBrush(true);
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
	}

	/**
	 * Returns false when the image could not be written, and the caller then stays on this screen.
	 * The quality argument of 90 has no effect for PNG.
	 */
	private boolean saveImage(Context ctx, Bitmap b, String imageName) {
		FileOutputStream foStream;
		try {
			// MODE_PRIVATE replaces any earlier file with the same name, so each Done overwrites
			// the previous save.
			foStream = ctx.openFileOutput(imageName, Context.MODE_PRIVATE);
			// compress reports whether the bitmap was written, so a false result fails the save
			// even when no exception is thrown.
			boolean saved = b.compress(Bitmap.CompressFormat.PNG, 90, foStream);
			foStream.close();
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Renders a view into a bitmap: the view is measured with UNSPECIFIED specs, laid out at the
	 * origin at that size, then drawn onto a new ARGB_8888 bitmap of that size. A measured size of
	 * zero makes createBitmap throw.
	 */
	private Bitmap getBitmapFromView(View view) {
		// Get the view
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Create the appropriate bitmap
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		// Render the view to the bitmap
		Canvas canvas = new Canvas(bitmap);
		// layout() runs before draw so the view's bounds equal the measured size and its content
		// starts at the bitmap's origin.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Back never leaves directly: a non-cancelable dialog asks first, only Yes finishes, and No
	 * keeps the editor open.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("All changes will be lost,Do you want to continue?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
						// Requested after finish(), so the ad appears as the screen closes.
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
}
