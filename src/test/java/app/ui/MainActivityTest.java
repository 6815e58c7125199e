/*
 * Robolectric tests of the app's start and its host activity as a user meets them. They cover the
 * start screen and themes, the drawer and back key, the options menu and shortcut, text size, the
 * rating prompt, the debug log, ads, and activity results passed on through EventBus. Each test
 * starts MainActivity through start(), which builds the activity and then runs what it posted,
 * after a local quote server is set up for the screens. Several checks read and set static state,
 * such as AppContext flags, Prefs, AppRater prefs and ThemeManager fields. The teardown puts some
 * of it back, so one test's flags do not leak into the next.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;
import com.jaldalia.stukulu.R;
import com.jaldalia.stukulu.frag.fg_portfolio.fg_portfolio;
import com.jaldalia.wiz.acti.acti_thimi_edi;
import com.jaldalia.wiz.other.IntentExtraKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.data.EventReceiver;
import app.util.AdConsentManager;
import app.util.AppRater;
import app.util.DialogUtils;
import app.util.EventBus;
import app.util.Prefs;
import app.util.ThemeManager;
import app.stocks.TimeUtils;
import data.ItemMap;
import k2.h_2;
import quoteserver.QuoteServer;

/** The app's start as a user meets it: the host activity, its drawer, menus, prompts and ads. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Used for system services such as ShortcutManager, ConnectivityManager and ClipboardManager.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The screens ask for quotes: from a stand-in server for each test, since the app's start forgets the address. */
	@Before
	public void marketData() throws Exception {
		// Port 0 picks a free port, and startForApp points the app's quote address at the server.
		QuoteServer.startForApp(0);
	}

	@After
	public void resetFlags() {
		// These statics outlive the activity, so they are zeroed after every test, whatever it
		// set.
		AppContext.BackCounter.count = 0;
		AppContext.DebugFlags.debugEnabled = false;
	}

	private static MainActivity start() {
		// setup() takes the activity through create, start and resume, and idle() then runs what
		// those steps posted.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Runs what is posted, past the double-press guard of the back key. */
	private static void idle() {
		// Advances the paused main looper by one second of clock time, running each task that
		// falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int destination(MainActivity activity) {
		return activity.navController.getCurrentDestination().getId();
	}

	private static Fragment screen(MainActivity activity) {
		// The screen on show is the NavHostFragment's primary navigation fragment, not a fragment
		// of the activity itself.
		NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
		return host.getChildFragmentManager().getPrimaryNavigationFragment();
	}

	/** Runs what is posted and lets a frame finish the drawer's slide (Robolectric draws none). */
	private static void frame(MainActivity activity) {
		idle();
		// computeScroll steps the drawer's settling slide, and the second idle runs what closing
		// the drawer posted.
		activity.drawerLayout.computeScroll();
		idle();
	}

	private static void selectInDrawer(MainActivity activity, int id) {
		NavigationView drawer = activity.findViewById(R.id.nav_view);
		// Acts as a tap on the drawer item, so the activity's item listener runs.
		drawer.getMenu().performIdentifierAction(id, 0);
		frame(activity);
	}

	@Test
	public void startShowsThePortfolioInsideTheThemedDrawerLayout() {
		MainActivity activity = start();

		// With nothing stored, start shows the portfolio and stores theme 1, a light one.
		assertEquals(R.id.nav_portfolio, destination(activity));
		assertTrue(screen(activity) instanceof fg_portfolio);
		assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
		assertEquals("Portfolio", activity.getSupportActionBar().getTitle().toString());
		assertEquals(1, Prefs.getInt("pref__theme", -1));
		NavigationView drawer = activity.findViewById(R.id.nav_view);
		assertTrue(drawer.getBackground() instanceof GradientDrawable);
		TextView title = drawer.getHeaderView(0).findViewById(R.id.textView);
		// The header title takes its colour from ThemeManager's current theme map.
		assertEquals((int) ThemeManager.thm.get("head_text_color"), title.getCurrentTextColor());
		assertFalse(ThemeManager.dark_is);

		// Theme 2 gives a dark theme: the isLightTheme attribute resolves to 0, and the status bar
		// takes the theme's primary colour.
		Prefs.prefsEditor.putInt("pref__theme", 2).commit();
		activity = start();
		assertTrue(ThemeManager.dark_is);
		TypedValue light = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
		assertEquals(0, light.data);
		assertEquals((int) ThemeManager.thm.get("primary_color"), activity.getWindow().getStatusBarColor());

		// a button without a background is styled as a see-through one
		FrameLayout group = new FrameLayout(activity);
		// With its background removed, the button gets the foreground colour from tintChildViews.
		Button bare = new Button(activity);
		bare.setBackground(null);
		group.addView(bare);
		ThemeManager.tintChildViews(group);
		assertEquals(ThemeManager.col_fg, bare.getCurrentTextColor());
	}

	@Test
	public void drawerItemsOpenTheirScreensAndShareTheApp() {
		MainActivity activity = start();
		NavigationView drawer = activity.findViewById(R.id.nav_view);
		// The drawer is opened before each pick, and each pick must close it and land on that
		// screen. The list ends on portfolio, the start screen.
		int[] screens = {R.id.nav_watchlist, R.id.nav_buy, R.id.nav_sell, R.id.nav_event, R.id.nav_stats,
				R.id.nav_settings, R.id.nav_portfolio};
		for (int id : screens) {
			// false opens the drawer at once, without a slide animation.
			activity.drawerLayout.openDrawer(drawer, false);
			selectInDrawer(activity, id);
			assertEquals(id, destination(activity));
			assertFalse(activity.drawerLayout.isDrawerOpen(drawer));
		}

		selectInDrawer(activity, R.id.nav_share_app);
		// Sharing starts a chooser intent, not a screen inside the app.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void backClosesAnOpenDrawerFirstThenGoesBack() {
		MainActivity activity = start();
		selectInDrawer(activity, R.id.nav_event);
		activity.drawerLayout.openDrawer(activity.findViewById(R.id.nav_view), false);

		// The first back only closes the open drawer and leaves nav_event showing.
		activity.onBackPressed();
		frame(activity);
		assertFalse(activity.drawerLayout.isDrawerOpen(activity.findViewById(R.id.nav_view)));
		assertEquals(R.id.nav_event, destination(activity));

		// With the drawer closed, back leaves nav_event for the portfolio start screen.
		activity.onBackPressed();
		idle();
		assertEquals(R.id.nav_portfolio, destination(activity));
	}

	@Test
	public void optionsMenuOpensSettingsSharesPinsAShortcutAndOpensTheThemeEditor() {
		// Setting the flag keeps the start from pinning a shortcut by itself, so the pin checked
		// below comes from the menu alone.
		Prefs.prefsEditor.putBoolean("shortcut_tried_v2", true).commit();
		MainActivity activity = start();
		ShortcutManager shortcuts = context.getSystemService(ShortcutManager.class);
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

		assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
		idle();
		assertEquals(R.id.nav_settings, destination(activity));

		assertTrue(menu.performIdentifierAction(R.id.action_share_app, 0));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		assertTrue(shortcuts.getPinnedShortcuts().isEmpty());
		assertTrue(menu.performIdentifierAction(R.id.action_shortcut, 0));
		// The menu action pins the shortcut with the id "app_shortcut".
		assertEquals("app_shortcut", shortcuts.getPinnedShortcuts().get(0).getId());

		// Item id 999 is not a resource id, yet it opens the acti_thimi_edi activity.
		assertTrue(menu.performIdentifierAction(999, 0));
		assertEquals(acti_thimi_edi.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void textSizeScalesTheFontsAndTheFirstStartOffersTheShortcutOnce() {
		ShortcutManager shortcuts = context.getSystemService(ShortcutManager.class);
		// A text size of 120 gives a font scale of 120 / 100 = 1.2.
		Prefs.prefsEditor.putInt("app__text_size", 120).putBoolean("shortcut_tried_v2", true).commit();
		MainActivity activity = start();
		assertEquals(1.2f, activity.getResources().getConfiguration().fontScale, 0.001f);
		assertTrue(shortcuts.getPinnedShortcuts().isEmpty());

		// With the flag cleared, the next start pins one shortcut and sets the flag back to true,
		// so the offer comes only once.
		Prefs.prefsEditor.putBoolean("shortcut_tried_v2", false).commit();
		start();
		assertEquals(1, shortcuts.getPinnedShortcuts().size());
		assertTrue(Prefs.getBoolean("shortcut_tried_v2", false));
	}

	/** Starts the app with the rating counters given; true when the rating prompt opened. */
	private boolean ratingPrompted(long launches, long promptAt, boolean online, boolean never) {
		// Writes the launch count, the prompt date and the never flag. When online is false it
		// also clears the network before starting.
		AppRater.prefsEditor.putLong("rate__launch_count", launches).putLong("rate__date_to_prompt", promptAt)
				.putBoolean("rate__dont_show_again", never).commit();
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		if (!online) {
			shadowOf(connectivity).setActiveNetworkInfo(null);
		}
		// Only a dialog shown by this start counts, and it must hold btn_rate to be the rating
		// prompt.
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		return dialogs.size() > shown && dialogs.get(dialogs.size() - 1).findViewById(R.id.btn_rate) != null;
	}

	@Test
	public void ratingPromptShowsAfterFiveLaunchesPastItsDateWhenOnlineUntilNever() {
		long now = TimeUtils.currentTime();
		// No prompt with 4 launches, none while the prompt date is still a minute ahead, and none
		// with the never flag set.
		assertFalse(ratingPrompted(4, now - 1000, true, false));
		assertFalse(ratingPrompted(5, now + 60000, true, false));
		assertFalse(ratingPrompted(5, now - 1000, true, true));

		assertTrue(ratingPrompted(5, now - 1000, true, false));
		SharedPreferences rater = AppRater.prefs;
		// Showing the prompt moves its next date at least 48 hours past now.
		assertTrue(rater.getLong("rate__date_to_prompt", 0) >= now + 48 * DateUtils.HOUR_IN_MILLIS);

		Dialog prompt = ShadowDialog.getLatestDialog();
		// Answering no sets the never flag.
		prompt.findViewById(R.id.btn_no).performClick();
		assertTrue(rater.getBoolean("rate__dont_show_again", false));

		// The counters are reset to values that prompted before, but offline the prompt stays
		// away.
		assertFalse(ratingPrompted(5, now - 1000, false, false));
	}

	@Test
	public void volumeDownShowsTheDebugLogOnlyWithTheDebugMenuAndCopiesIt() {
		MainActivity activity = start();
		KeyEvent volumeDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		// With debug off the key is not consumed, and onKeyDown returns false.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volumeDown));

		AppContext.DebugFlags.debugEnabled = true;
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, volumeDown));
		AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(log.isShowing());
		// The neutral button copies the log, and the copied text is exactly DialogUtils.separator.
		log.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
		assertEquals(DialogUtils.separator, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void adsShowTheBannerAndTheInterstitialOnceTheCounterRunsOut() {
		MainActivity activity = start();
		FrameLayout container = activity.findViewById(R.id.ad_view_container);
		assertTrue(container.getChildAt(0) instanceof h_2);
		// The banner shows, and consent is not required, so an interstitial is loaded.
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		assertFalse(AppContext.BackCounter.consentRequired);
		assertNotNull(AdConsentManager.interstitialAd);

		// Starting from 1, the first screen change brings the counter to 0, and the next change
		// leaves it at 0.
		AppContext.BackCounter.count = 1;
		selectInDrawer(activity, R.id.nav_watchlist);
		assertEquals(0, AppContext.BackCounter.count);
		selectInDrawer(activity, R.id.nav_portfolio);
		assertEquals(0, AppContext.BackCounter.count);

		AppContext.DebugFlags.adsDisabled = true;
		// The flag is static, so finally restores it even when the assert fails.
		try {
			assertEquals(View.GONE, start().adView.getVisibility());
		} finally {
			AppContext.DebugFlags.adsDisabled = false;
		}
	}

	@Test
	public void activityResultsGoOnThroughTheEventBusAndThemeChangesApplyOnResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		List<ItemMap> events = new ArrayList<>();
		// Collects every event EventBus sends, so the last one is the forwarded result.
		EventReceiver receiver = events::add;
		EventBus.addListener(receiver);
		Intent request = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		Intent data = new Intent().putExtra("picked", "save.dat");

		activity.startActivityForResult(request, 33);
		// The result is answered at once for the activity just started, with request code 33.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);

		// The forwarded event carries the new-data tag, the request and result codes, and the
		// result Intent itself.
		ItemMap result = events.get(events.size() - 1);
		assertEquals(Boolean.TRUE, result.get(IntentExtraKey.new_data_tag));
		assertEquals(33, result.get(IntentExtraKey.request_code));
		assertEquals(Activity.RESULT_OK, result.get(IntentExtraKey.result_code));
		assertEquals(data, result.get(IntentExtraKey.data));

		// With a deferred theme reset pending, resuming recreates the activity: the old instance
		// is destroyed, the controller holds a new one, and the flag is cleared.
		ThemeManager.useDeferredThemeReset = true;
		controller.pause().resume();
		idle();
		assertFalse(ThemeManager.useDeferredThemeReset);
		assertTrue(activity.isDestroyed());
		assertNotSame(activity, controller.get());

		// a pending recolour runs once
		Prefs.prefsEditor.putInt("recolor_all_do", 0xFF00AA00).commit();
		ThemeManager.useDeferredThemeApply = true;
		controller.pause().resume();
		idle();
		assertEquals(0, Prefs.getInt("recolor_all_do", -1));
	}
}
