/*
 * Sets up app-wide state when the process starts: it fills the static configuration in AppContext,
 * copies a bundled empty database on first run, seeds the TradeActions counters, upgrades the
 * database, records launch data for AppRater, and settles the stored currency and its display
 * symbol into AppConstants. Configuration changes clear ResourceCache. The order in onCreate
 * matters: AppContext.context is assigned before anything reads it, and the database file is
 * created before KeyValueStore.ensureOpen and TradeActions.upgradeDatabase run.
 */
package com.jaldalia.stukulu.other;

import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.FortuneLog;

import com.jaldalia.stukulu.R;

import java.util.Random;

import app.core.AppContext;
import android.app.Application;
import app.core.SecretKeys;

import config.AppConstants;

import data.ItemMap;

import app.format.TradeActions;

import app.util.AppRater;
import app.util.KeyValueStore;
import app.util.ResourceCache;
import app.util.SecretConfig;

public class globo extends Application {
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Values cached before a configuration change (locale, orientation) may no longer match
		// the new resources, so the cache is emptied and rebuilt on demand.
		ResourceCache.cache.clear();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set first: the database path below and later code read AppContext.context.
		AppContext.context = this;
		AppContext.AdConfig.privacyPolicyUrl = "http://privacy.example/policy/";
		AppContext.AdConfig.primaryAdUnitId = "ca-app-pub-0000000000000000/0000000000";
		AppContext.AdConfig.secondaryAdUnitId = "ca-app-pub-0000000000000000/0000000001";
		AppContext.MainUi.variant = "1";
		AppContext.MainUi.layoutId = R.layout.acti_beta;
		AppContext.MainUi.navItemIds = new int[]{R.id.nav_portfolio, R.id.nav_watchlist, R.id.nav_buy, R.id.nav_sell, R.id.nav_event, R.id.nav_stats, R.id.nav_settings, R.id.nav_share_app};
		AppContext.Database.name = "stukulu.db";
		AppContext.Database.path = AppContext.context.getDatabasePath(AppContext.Database.name).getAbsolutePath();
		AppContext.Cache.imageDir = "cache-image";
		AppContext.Store.channel = "gplay";
		AppContext.BuildInfo.date = "2021-10-17  17:08:10";
		ResourceCache.cache.clear();
		SQLiteDatabase database = KeyValueStore.database;
		// Only when the file named by KeyValueStore.dbName is missing (first run or cleared data)
		// is an empty file created and the bundled asset copied over it.
		if(!AppContext.context.getApplicationContext().getDatabasePath(KeyValueStore.dbName).exists()) {
			KeyValueStore.createDatabaseFile();
			KeyValueStore.copyAssetToDbPath("stukulu_empty.db");
		}
		TradeActions.counts = new ItemMap();
		TradeActions.lastCounts = new ItemMap();
		Random rand = new Random();
		// One random value from 0 to 9999 is shared by every key, so r = 4213 gives all nine
		// entries the count 4213.
		int r = rand.nextInt(10000);
		TradeActions.counts.put("all", r);
		TradeActions.counts.put("book", r);
		TradeActions.counts.put("currency", r);
		TradeActions.counts.put("fortune", r);
		TradeActions.counts.put("indice", r);
		TradeActions.counts.put("market", r);
		TradeActions.counts.put("orders", r);
		TradeActions.counts.put("portfolio", r);
		TradeActions.counts.put("settings", r);
		KeyValueStore.ensureOpen();
		TradeActions.upgradeDatabase();
		// A new game starts now: the bundled database carries no start date.
		if (TradeActions.getSettingLong("date_begin") == 0L) {
			TradeActions.updateSetting("date_begin", System.currentTimeMillis());
		}
		long now = System.currentTimeMillis();
		long firstLaunch = AppRater.prefs.getLong("rate__date_first_launch", 0L);
		// five days in milliseconds
		long promptDelay = 432000 * 1000L;
		// Only the first launch stores the start time and the prompt time; with now = 1,000,000
		// the prompt time becomes 433,000,000.
		if(firstLaunch==0L) {
			AppRater.prefsEditor.putLong("rate__date_first_launch", now);
			AppRater.prefsEditor.putLong("rate__date_to_prompt", promptDelay + now);
		}
		long launchCount = AppRater.prefs.getLong("rate__launch_count", 0L);
		// The count rises by one on each start, so the first run stores 1; the single commit below
		// writes it together with any first-launch values.
		AppRater.prefsEditor.putLong("rate__launch_count", launchCount + 1L);
		AppRater.prefsEditor.commit();
		TradeActions.loadFlag();
		String currency = TradeActions.getSettingString("currency");
		// A missing value, or one of two characters or fewer (such as "" or "EU"), is replaced by
		// "USD" and written back to the settings.
		if(currency==null) {
			TradeActions.updateSetting("currency", "USD");
			currency = "USD";
		} else if (currency.length()<=2) {
			TradeActions.updateSetting("currency", "USD");
			currency = "USD";
		}
		AppConstants.currency = currency;
		// These are separate ifs rather than else-ifs, and each code matches at most one of them;
		// codes not listed, such as "JPY", keep the default "$".
		String currencySymbol = "$";
		if(currency.equals("USD")) {
			currencySymbol = "$";
		} if(currency.equals("EUR")) {
			currencySymbol = "\u20AC";
		}  if(currency.equals("GBP")) {
			currencySymbol = "\u00A3";
		} if(currency.equals("CHF")) {
			currencySymbol = "Fr";
		}  if(currency.equals("CAD")) {
			currencySymbol = "$";
		}  if(currency.equals("AUD")) {
			currencySymbol = "$";
		}  if(currency.equals("INR")) {
			currencySymbol = "R";
		}  if(currency.equals("HKD")) {
			currencySymbol = "$";
		}  if(currency.equals("SEK")) {
			currencySymbol = "kr";
		}  if(currency.equals("PHP")) {
			currencySymbol = "P";
		}  if(currency.equals("MYR")) {
			currencySymbol = "RM";
		}  if(currency.equals("SGD")) {
			currencySymbol = "$";
		}
		AppConstants.currencySymbol = currencySymbol;
		SecretConfig.instance.init(SecretKeys.secondary, "8HDnDXobsoV4zBT0ROkgXOAAal9RPfxCl94NoyC1t5/Qz0+tDWMZpsrANKbKyHhPiydUsVahypxRF0H/MRbaUe==", SecretKeys.primary, "oUBKn57RDTRAZRez5eoTNZbZw2CTcxR2R0o4f9m8hDK6u7szu6mPHJhmZqB5T5Ma728VgREwk3kLczGjjsuFQD==", SecretKeys.tertiary, "MLqq8H3tJs9Faigo6NI0apbOglNqpnkv8N1JDjKyZhS0VLnSN+oL2w6OowgvDGonfAfvRw9cCzGp8n1kOjdas8wochjt3NRPk6+4cz0WVb8xmylZ5ZGgoChDSq0Silly0sldSqUT3iJAmSG5wcbIAYfGd5qA9XBaFPGQMPR4BGGkVjTEig8tDJ2+Zbiqy5Fk", SecretKeys.quaternary, "kYAjnqEQQR9taQ8Msue1fFKzun2UpdX4GKIFU/1qMwL=");
		
		FortuneLog.recordOnOpen();
	}
}
