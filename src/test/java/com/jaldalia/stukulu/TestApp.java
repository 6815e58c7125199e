package com.jaldalia.stukulu;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.jaldalia.stukulu.other.globo;

import app.core.AppContext;
import app.format.OrderExecutor;
import app.util.AppRater;
import app.util.EventBus;
import app.util.KeyValueStore;
import app.util.Prefs;
import app.util.ThemeManager;

/**
 * The app as a new process starts it. Robolectric keeps static fields from one test to the next,
 * so those that hold the previous test's files are renewed before globo starts the app.
 */
public class TestApp extends globo {

	@Override
	public void onCreate() {
		AppContext.context = this;
		AppContext.Database.name = "stukulu.db";
		AppContext.Database.path = getDatabasePath(AppContext.Database.name).getAbsolutePath();
		KeyValueStore.close();
		KeyValueStore.dbName = AppContext.Database.name;
		KeyValueStore.dbPath = AppContext.Database.path;
		Prefs.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Prefs.prefsEditor = Prefs.prefs.edit();
		AppRater.prefs = getSharedPreferences("app_rater", Context.MODE_PRIVATE);
		AppRater.prefsEditor = AppRater.prefs.edit();
		OrderExecutor.runningFlag = 0;
		EventBus.listeners.clear();
		ThemeManager.useDeferredThemeApply = false;
		super.onCreate();
	}
}
