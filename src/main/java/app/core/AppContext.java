package app.core;

import android.content.Context;

/** The application's context and the configuration that the Application sets at start. */
public class AppContext {

	public static Context context;

	public static class AdConfig {
		public static String privacyPolicyUrl = "";
		/** Banner and interstitial ad units. */
		public static String primaryAdUnitId = "";
		public static String secondaryAdUnitId = "";
	}

	public static class MainUi {
		/** The default theme number. */
		public static String variant = "1";
		public static int layoutId;
		/** The drawer's top-level destinations. */
		public static int[] navItemIds = new int[0];
	}

	public static class Database {
		public static String name;
		public static String path;
	}

	public static class Cache {
		/** The cache folder of downloads. */
		public static String imageDir = "cache-image";
	}

	public static class Store {
		/** The app store the app came from: "gplay", or "none". */
		public static String channel = "none";
	}

	public static class BuildInfo {
		public static String date = "";
	}

	public static class DebugFlags {
		public static boolean logEnabled;
		public static boolean debugEnabled;
		public static boolean adsDisabled;
	}

	public static class KeyboardState {
		/** EventBus tag of the keyboard events. */
		public static String tag = "keyboard";
		public static boolean visible;
	}

	public static class BackCounter {
		/** Drawer selections left before the next interstitial. */
		public static int count;
		public static boolean consentRequired;
		public static int consentStatus;
	}
}
