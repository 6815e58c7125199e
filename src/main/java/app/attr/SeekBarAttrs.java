package app.attr;

import androidx.preference.R;

/**
 * The attributes a seek bar preference reads, as the preference library declares them, and the
 * position of each in that array (aapt numbers them, so they are read from R, never written out).
 */
public class SeekBarAttrs {

	public static final int[] attrs = R.styleable.SeekBarPreference;

	public static final int max = R.styleable.SeekBarPreference_android_max;
	public static final int adjustable = R.styleable.SeekBarPreference_adjustable;
	public static final int min = R.styleable.SeekBarPreference_min;
	public static final int increment = R.styleable.SeekBarPreference_seekBarIncrement;
	public static final int showValue = R.styleable.SeekBarPreference_showSeekBarValue;
	public static final int liveUpdate = R.styleable.SeekBarPreference_updatesContinuously;
}
