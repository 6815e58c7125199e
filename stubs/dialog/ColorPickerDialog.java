// Stand-in for the rarepebble colorpicker library's ColorPreferenceFragment (named dialog.ColorPickerDialog in this app), which no registry serves: a dialog with a preview and alpha, red, green and blue sliders that sets its ColorPreference's colour on OK.
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.rarepebble.colorpicker.ColorPreference;

public class ColorPickerDialog extends PreferenceDialogFragmentCompat implements SeekBar.OnSeekBarChangeListener {
	/** The alpha, red, green and blue sliders, in that order. */
	public SeekBar[] channels = new SeekBar[4];
	public View preview;

	public int getColor() {
		return Color.argb(channels[0].getProgress(), channels[1].getProgress(),
				channels[2].getProgress(), channels[3].getProgress());
	}

	@Override
	protected View onCreateDialogView(Context context) {
		int color = ((ColorPreference) getPreference()).getColor();
		int[] values = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, 0);
		preview = new View(context);
		layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * padding));
		for (int i = 0; i < channels.length; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(values[i]);
			// set after the progress, so that only a user's change updates the preview
			channels[i].setOnSeekBarChangeListener(this);
			layout.addView(channels[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2 * padding));
		}
		preview.setBackgroundColor(getColor());
		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		ColorPreference preference = (ColorPreference) getPreference();
		int color = getColor();
		if (positiveResult && preference.callChangeListener(color)) {
			preference.setColor(color);
		}
	}
}
