// Stand-in for the rarepebble colorpicker library's ColorPreference, which no registry serves: a dialog preference keeping one colour as a persisted int (its dialog is dialog.ColorPickerDialog).
package com.rarepebble.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class ColorPreference extends DialogPreference {
	private int color;

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColor() {
		return color;
	}

	/** Keeps and persists the colour, and shows it as "#AARRGGBB" in the summary. */
	public void setColor(int color) {
		this.color = color;
		persistInt(color);
		setSummary(String.format("#%08X", color));
	}

	/** The xml default is a colour string such as "#FF1565C0". */
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return Color.parseColor(a.getString(index));
	}

	@Override
	protected void onSetInitialValue(Object defaultValue) {
		setColor(getPersistedInt(defaultValue == null ? color : (Integer) defaultValue));
	}
}
