/*
 * Hosts the theme editor. ThemeSettingsFragment loads the preference XML, opens ColorPickerDialog
 * for color preferences, and saves and restores the list scroll position in Prefs. When the
 * activity pauses, it exports each default shared preference whose key starts with "theme_" to a
 * per-theme text file as sorted "name|type|value" lines. Each gradient's group of keys is
 * collapsed into a single "Grd" line. It then saves the theme to prefs and sets
 * ThemeManager.useDeferredThemeApply.
 */
package com.jaldalia.wiz.acti;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.stukulu.R;
import com.rarepebble.colorpicker.ColorPreference;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Map;

import app.core.AppContext;

import dialog.ColorPickerDialog;

import app.ui.ScrollRunnable;

import app.util.FileUtils;
import app.util.ParseUtils;
import app.util.Prefs;
import app.util.ThemeManager;

public class acti_thimi_edi extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.settings, new ThemeSettingsFragment());
		fragmentTransaction.commit();
		ActionBar actionBar = getSupportActionBar();
		if(actionBar!=null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPause() {
		super.onPause();
		int sdkVersion = ThemeManager.sdkVersion;
		String writeString = "";
		Map<String,?> keys = PreferenceManager.getDefaultSharedPreferences(AppContext.context).getAll();
		// With no preferences at all, writeString stays empty and the theme file is truncated to
		// nothing.
		if(keys.size()!=0) {
			StringBuilder p = new StringBuilder();
			for (Map.Entry<String, ?> entry : keys.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				String desc = "";
				// Later checks override earlier ones; Long, Float or Set values leave desc empty
				// but are still written.
				desc = (value instanceof String) ? ("String") : (desc);
				desc = (value instanceof java.lang.Integer) ? ("Int") : (desc);
				desc = (value instanceof java.lang.Boolean) ? ("Boolean") : (desc);
				String valueStr = value.toString();
				// Integer color values are written in hex through ParseUtils.toHexColor rather
				// than as decimal ints.
				if(key.contains("color") && value instanceof Integer) {
					valueStr = ParseUtils.toHexColor((Integer) value);
				}
				// A gradient is stored as many keys sharing one prefix, and only its _grad_co1 key
				// produces a line; every other _grad_ key hits continue, so each gradient appears
				// once.
				if(key.contains("_grad_")) {
					if (key.contains("_grad_co1") && value instanceof Integer) {
						// For example, "theme_bg_grad_co1" gives the prefix "theme_bg_grad", whose
						// _or, _cr and _ss numbers and _sc and _co1 to _co6 colors become ten
						// comma-separated fields.
						key = key.replace("_co1", "");
						valueStr = "";
						// The _or value is stored as a String preference, so it is parsed, with 0
						// used when it is missing or unparsable; the other parts are read as ints.
						valueStr = valueStr + ParseUtils.parseIntOrDefault(Prefs.prefs.getString(key + "_or", "0"), 0).intValue();
						valueStr = valueStr + "," + Prefs.getInt(key + "_cr", 0);
						valueStr = valueStr + "," + Prefs.getInt(key + "_ss", 0);
						valueStr = valueStr + "," + ParseUtils.toHexColor(Prefs.getInt(key + "_sc", 0));
						valueStr = valueStr + "," + ParseUtils.toHexColor(Prefs.getInt(key + "_co1", 0));
						valueStr = valueStr + "," + ParseUtils.toHexColor(Prefs.getInt(key + "_co2", 0));
						valueStr = valueStr + "," + ParseUtils.toHexColor(Prefs.getInt(key + "_co3", 0));
						valueStr = valueStr + "," + ParseUtils.toHexColor(Prefs.getInt(key + "_co4", 0));
						valueStr = valueStr + "," + ParseUtils.toHexColor(Prefs.getInt(key + "_co5", 0));
						valueStr = valueStr + "," + ParseUtils.toHexColor(Prefs.getInt(key + "_co6", 0));
						desc = "Grd";
					} else {
						continue;
					}
				}
				// Only theme keys are exported, with the prefix removed; for example, the Integer
				// "theme_col_fg" becomes "col_fg|Int|" followed by its hex color.
				if(key.startsWith("theme_")) {
					key = key.replace("theme_", "");
					p.append(key + "|" + desc + "|" + valueStr + "\n");
				}
			}
			writeString = p.toString();
			StringBuilder description = new StringBuilder();
			StringBuilder descriptionS = new StringBuilder();
			// Sorting makes the file order independent of the map's iteration order; a blank line
			// is appended after the last entry.
			String[] lines = writeString.split("\n");
			Arrays.sort(lines);
			for(String line : lines) {
				descriptionS.append(line + "\n");
			}
			description.append(descriptionS.toString() + "\n");
			writeString = description.toString();
		}
		// One file per theme name, rewritten on every pause; FileUtils.readFile reads it before the
		// asset of the same path.
		File file = FileUtils.resolveFile("app_cache:", "themes", "file_" + ThemeManager.tn_ + ".txt");
		// Write failures are logged and swallowed, and the finally block closes the writer even
		// when write throws.
		try {
			FileWriter			fileWriter = new FileWriter(file);
			BufferedWriter		bufferedWriter = new BufferedWriter(fileWriter);
			try {
				bufferedWriter.write(writeString);
			} finally {
				bufferedWriter.close();
			}
		} catch (Exception e) {
			Log.e("nyx", "IOUtility - Error  - " + e);
			e.printStackTrace();
		}
		ThemeManager.saveThemeToPrefs("theme_", ThemeManager.currentThemePrefix());
		ThemeManager.useDeferredThemeApply = true;
	}
	/**
	 * Edits the theme preferences, routing color preferences to ColorPickerDialog and keeping the
	 * list's scroll position across pauses.
	 */
	public static class ThemeSettingsFragment extends PreferenceFragmentCompat {
		public static final int defaultPosition = 0;
		@Override
		public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			setPreferencesFromResource(com.jaldalia.stukulu.R.xml.acti_thimi_edi, rootKey);
		}
		@Override
		public void onPause() {
			super.onPause();
			// Records the adapter position of the first visible row and its top pixel offset, with
			// pos staying -1 when no view holder is found.
			View currentFocus = getListView().getChildAt(0);
			RecyclerView.ViewHolder currentFocusV = getListView().getChildViewHolder(currentFocus);
			int pos = -1;
			if(currentFocusV!=null) {
				pos = currentFocusV.getAdapterPosition();
			}
			int offset = currentFocus.getTop();
			Prefs.prefsEditor.putInt("thimi_edi_pos", pos);
			Prefs.prefsEditor.putInt("thimi_edi_offset", offset);
			Prefs.prefsEditor.apply();
		}
		@Override
		public void onDisplayPreferenceDialog(Preference preference) {
			// Color preferences bypass the default dialog: the key goes into the arguments, this
			// fragment is set as the target, and the soft keyboard is hidden while the picker
			// shows.
			if(preference instanceof ColorPreference) {
				ColorPreference colPre = (ColorPreference) preference;
				String key = colPre.getKey();
				ColorPickerDialog fragment = new ColorPickerDialog();
				Bundle args = new Bundle(1);
				args.putString("key", key);
				fragment.setArguments(args);
				fragment.setTargetFragment(this, 0);
				FragmentManager fragmentManager = getFragmentManager();
				if(fragmentManager!=null) {
					fragment.show(fragmentManager, colPre.getKey());
					getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
			} else {
				super.onDisplayPreferenceDialog(preference);
			}
		}
		@Override
		public void onResume() {
			super.onResume();
			int lastPosition = Prefs.getInt("thimi_edi_pos",defaultPosition);
			int offset = Prefs.getInt("thimi_edi_offset",0);
			RecyclerView list = getListView();
			// scrollToPosition brings the saved row into view; the saved pixel offset is handed to
			// ScrollRunnable 500 ms later.
			list.scrollToPosition(lastPosition);
			new Handler().postDelayed(new ScrollRunnable(list, offset), 500);
		}
	}
}
