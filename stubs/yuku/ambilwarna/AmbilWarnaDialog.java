package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.View;

/**
 * Replacement for the AmbilWarna colour picker, which no registry serves: a dialog built in code
 * with a red, a green and a blue slider that start from the given colour, and a preview of the
 * colour they make. OK hands that colour to the listener; Cancel, or backing out, tells it so.
 */
public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	/**
	 * Kept private here, while the real class hands this dialog out through getDialog().
	 */
	private final AlertDialog dialog;
	private final View preview;
	private final SeekBar[] channels = new SeekBar[3];

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Views made in the dialog's theme, so the labels read on its background.
		context = builder.getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		preview.setBackgroundColor(color);
		layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (48 * context.getResources().getDisplayMetrics().density));

		String[] names = { "Red", "Green", "Blue" };
		int[] values = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < channels.length; i++) {
			TextView label = new TextView(context);
			label.setText(names[i]);
			layout.addView(label);
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(values[i]);
			channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					preview.setBackgroundColor(getColor());
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			layout.addView(channels[i]);
		}

		dialog = builder.setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, getColor());
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				}).create();
	}

	public void show() {
		dialog.show();
	}

	private int getColor() {
		return Color.rgb(channels[0].getProgress(), channels[1].getProgress(),
				channels[2].getProgress());
	}
}
