/*
 * Holds the default shared preferences and one shared editor, both created when the class is first
 * used, so AppContext.context must be set by then. Callers elsewhere put values through
 * prefsEditor and commit them.
 */
package app.util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.core.AppContext;

public class Prefs {
	public static SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.context);
	public static SharedPreferences.Editor prefsEditor = prefs.edit();

	public static boolean getBoolean(String key, boolean _default) {
		return prefs.getBoolean(key, _default);
	}

	public static int getInt(String key, int _default) {
		return prefs.getInt(key, _default);
	}

	static {
		if(prefs.getBoolean("app__first_use", true)) {

		}


	}
}
