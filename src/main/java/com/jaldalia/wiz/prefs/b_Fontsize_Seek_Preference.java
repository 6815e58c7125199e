/*
 * A seek-bar preference that stores an int clamped to a min..max range read from XML attributes.
 * It shows the value as a percent label scaled to that percent and also resizes the summary text.
 * When the row is bound, the stored value reaches the seek bar as progress minus min. User moves
 * come back through seekBarListener to syncFromSeekBar, which asks the change listener and then
 * stores the value via setCurrentValue; each move also sets two ThemeManager fields. When the
 * preference isn't persistent, value, min and max are kept across instance-state saves in
 * SavedState.
 */
package com.jaldalia.wiz.prefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.attr.SeekBarAttrs;

import app.util.ThemeManager;

public class b_Fontsize_Seek_Preference extends Preference {

	private static final String TAG = "Fontsize_Seek_Preference_2x";
	public SeekBar seekBar;
	/**
	 * Both views are found in onBindViewHolder; valueView stays null when showValue is false,
	 * which makes updateValueLabel do nothing.
	 */
	public TextView valueView;
	public int maxValue;
	public int minValue;
	/**
	 * Zero means the seek bar's own increment is adopted at bind time.
	 */
	public int keyIncrement;
	public int currentValue;
	public boolean arrowKeysEnabled;
	/**
	 * True from start to stop of a touch drag; while it is true and liveUpdate is off, only the
	 * label follows the thumb.
	 */
	public boolean isTracking;
	public boolean showValue;
	public boolean liveUpdate;

	public b_Fontsize_Seek_Preference(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		TypedArray prefAttributes = context.obtainStyledAttributes(attrs,
				SeekBarAttrs.attrs, defStyleAttr, defStyleRes);

		this.minValue = prefAttributes.getInt(SeekBarAttrs.min, 0);

		int max = prefAttributes.getInt(SeekBarAttrs.max, 100);

		// Initially set max to value of min, if max is invalid
		if (max < this.minValue) {
			max = this.minValue;
		}
		// Max must be set before updateKeyIncrement runs, because the increment is capped at max -
		// min.
		updateMaxValue(max);

		int incrementValue = prefAttributes.getInt(SeekBarAttrs.increment, 0);
		this.updateKeyIncrement(incrementValue);

		this.arrowKeysEnabled = prefAttributes.getBoolean(SeekBarAttrs.adjustable, true);
		this.showValue = prefAttributes.getBoolean(SeekBarAttrs.showValue, false);
		this.liveUpdate = prefAttributes.getBoolean(SeekBarAttrs.liveUpdate, false);

		prefAttributes.recycle();

	}

	public b_Fontsize_Seek_Preference(Context context, AttributeSet attrs,
			int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public b_Fontsize_Seek_Preference(Context context, AttributeSet attrs) {
		// Falls back to the app's seekBarPreferenceStyle attribute for default styling.
		this(context, attrs,
				com.jaldalia.stukulu.R.attr.seekBarPreferenceStyle);
	}

	public b_Fontsize_Seek_Preference(Context context) {
		this(context, null);
	}

	@Override
	public Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	public void onSetInitialValue(Object defaultValue) {
		// A null default becomes 0, and a stored int replaces it when one exists. The result is
		// then clamped and stored; for example, with min 50 a stored 30 becomes 50.
		int default_value = defaultValue == null ? 0 : (Integer) defaultValue;
		default_value = this.getPersistedInt(default_value);
		this.setCurrentValue(default_value, true);
	}

	private void updateMaxValue(int max) {
		if (max != this.maxValue) {
			this.maxValue = max;
			this.notifyChanged();
		}
	}

	private void updateKeyIncrement(int increment) {
		// If the increment value is 0, we'll take whatever is set to the
		// default for the View.
		if (increment != this.keyIncrement) {
			// For example, with min 50 and max 150, an increment of -20 gives 20 and an increment
			// of 500 gives 100.
			this.keyIncrement = Math.min(
					this.maxValue - this.minValue, Math.abs(increment));

			this.notifyChanged();
		}
	}

	/**
	 * Clamps into [min, max], so 200 with max 150 becomes 150. An unchanged value does nothing:
	 * nothing is persisted or notified. Otherwise the label is updated and the value persisted
	 * before any notifyChanged.
	 */
	public final void setCurrentValue(int value, boolean notifyChanged) {
		if (value < this.minValue) {
			value = this.minValue;
		}
		if (value > this.maxValue) {
			value = this.maxValue;
		}

		if (value != this.currentValue) {
			this.currentValue = value;
			this.updateValueLabel(this.currentValue);

			
			persistInt(value);
			
			
			if (notifyChanged) {
				this.notifyChanged();

			}
		}
	}

	public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar,
				int progress, boolean fromUser) {
			if (!fromUser) {
				// Programmatic changes only update the label
				updateValueLabel(progress + minValue);
				return;
			}

			// Outside a drag, such as on a key press, or whenever liveUpdate is on, each step is
			// checked and stored at once. During a drag without liveUpdate only the label moves,
			// and onStopTrackingTouch stores the end value.
			if (liveUpdate || !isTracking) {
				syncFromSeekBar(seekBar);
			} else {// !liveUpdate && isTracking
				updateValueLabel(progress + minValue);
			}
			
			// Every user change, even mid-drag, sets these fields. tn_ gets the raw
			// progress, not progress + minValue.
			if (fromUser) {
				
				ThemeManager.useDeferredThemeReset=true;
				ThemeManager.tn_=String.valueOf(progress);
			} 
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isTracking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isTracking = false;
			// Syncs only if the drag ended away from the stored value; for example, min 50 and
			// progress 50 make 100, which is stored unless currentValue is already 100.
			if (seekBar.getProgress() + minValue != currentValue) {
				syncFromSeekBar(seekBar);
			}
			
		}

	};

	/**
	 * Set on the whole row and forwards key-down events to the seek bar; key-up and other actions
	 * are not consumed.
	 */
	public View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}

			if (!arrowKeysEnabled) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					return false;
				}
			}

			// Enter and D-pad center are never consumed; any other key, including left and right
			// when arrows are enabled, goes to seekBar.onKeyDown.
			if (keyCode != KeyEvent.KEYCODE_ENTER
					&& keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
				if (seekBar == null) {
					Log.e(TAG,
							"SeekBar view is null and hence cannot be adjusted.");
					return false;
				} else {
					return seekBar.onKeyDown(keyCode, event);
				}
			} else {
				return false;
			}
		}
	};

	/**
	 * Maps progress back to a value by adding min; for example, min 50 and progress 30 give 80.
	 */
	public void syncFromSeekBar(SeekBar seekBar) {
		int seekBarValue = seekBar.getProgress();
		int newValue = seekBarValue + this.minValue;

		if (newValue == this.currentValue) {
			// This change may have been programmatically generated. Do
			// nothing.
		} else if (!this.callChangeListener(newValue)) {
			// The change was rejected, so move the SeekBar back to the
			// current value.
			seekBar.setProgress(this.currentValue - this.minValue);
			this.updateValueLabel(this.currentValue);
		} else {
			// The change was accepted.
			this.setCurrentValue(newValue, false);
		}
	}

	/**
	 * Scales the label by value/100, so 120 gives 1.2. It sets the summary text to 15 dip times
	 * value/100, so 120 gives 18 dip. The label must sit two levels inside a LinearLayout that
	 * holds android.R.id.summary.
	 */
	public void updateValueLabel(int value) {
		if (this.valueView != null) {
			
			valueView.setText(String.valueOf(value) + "%");

			valueView.setScaleY(value/100f);
			valueView.setScaleX(value/100f);

			LinearLayout p=((LinearLayout)valueView.getParent().getParent());
			TextView t = p.findViewById(android.R.id.title);
			TextView s = p.findViewById(android.R.id.summary);

			s.setMaxLines(1);
			s.setTextSize(TypedValue.COMPLEX_UNIT_DIP
					, ((value*15.0F)/100f) );
		}
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		holder.itemView.setOnKeyListener(this.keyListener);

		this.seekBar = (SeekBar)holder.findViewById(com.jaldalia.stukulu.R.id.seekbar);
		this.valueView = (TextView)holder
				.findViewById(com.jaldalia.stukulu.R.id.seekbar_value);

		if (this.showValue) {
			this.valueView.setVisibility(View.VISIBLE);
		} else {
			this.valueView.setVisibility(View.GONE);
			// Nulling makes later label updates skip; the view is looked up again on the next
			// bind.
			this.valueView = null;
		}

		if (this.seekBar == null) {
			Log.e(TAG, "SeekBar view is null in onBindViewHolder.");
			return;
		}

		this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);

		// Progress runs from 0 to max - min, and progress p stands for value p + min; with min 50
		// and max 150 the bar spans 0 to 100.
		this.seekBar.setMax(this.maxValue - this.minValue);
		if (this.keyIncrement != 0) {
			this.seekBar.setKeyProgressIncrement(this.keyIncrement);
		} else {
			// A zero increment adopts the bar's own value, so later binds set that value back on
			// the bar.
			this.keyIncrement = this.seekBar.getKeyProgressIncrement();
		}

		// If progress changes, the listener attached above gets fromUser false and only updates
		// the label.
		this.seekBar.setProgress(this.currentValue - this.minValue);

		this.updateValueLabel(this.currentValue);
		this.seekBar.setEnabled(this.isEnabled());

	}

	/**
	 * Writes savedValue, savedMin and savedMax after the superclass state; the Parcel constructor
	 * must read them in that same order.
	 */
	public static class SavedState extends BaseSavedState {
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		public int savedValue;
		public int savedMin;
		public int savedMax;

		public SavedState(Parcel in) {
			super(in);
			this.savedValue = in.readInt();
			this.savedMin = in.readInt();
			this.savedMax = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.savedValue);
			dest.writeInt(this.savedMin);
			dest.writeInt(this.savedMax);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// Check whether this Preference is persistent (continually saved)
		if (this.isPersistent()) {
			// No need to save instance state since it's persistent,
			// use superclass state
			return superState;
		}

		// Create instance of custom BaseSavedState
		final SavedState myState = new SavedState(superState);
		// Set the state's value with the class member that holds
		// current setting value
		myState.savedValue = this.currentValue;
		myState.savedMin = this.minValue;
		myState.savedMax = this.maxValue;
		return myState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Check whether we saved the state in onSaveInstanceState
		if (!state.getClass().equals(SavedState.class)) {
			// Didn't save the state, so call superclass
			super.onRestoreInstanceState(state);
			return;
		}

		// Cast state to custom BaseSavedState and pass to superclass
		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());

		// Restore the saved values
		this.currentValue = myState.savedValue;
		this.minValue = myState.savedMin;
		this.maxValue = myState.savedMax;
		
		notifyChanged();
	}

}
