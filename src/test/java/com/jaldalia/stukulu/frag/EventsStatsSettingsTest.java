/*
 * Drives the events list, the statistics screen and the settings screen of a fully started
 * MainActivity under Robolectric. Each test seeds rows through KeyValueStore and TradeActions
 * before a screen opens, then checks both the drawn views and the stored rows afterward. Each test
 * reaches its screen through open, which builds a new activity and keeps its controller so close
 * can tear it down; close may also run mid-test before a second open. The dialog helpers always
 * act on Robolectric's latest dialog, so a confirmation must be answered before its result alert
 * is read. The document picker is answered by pick, which must follow the click that started it.
 */
package com.jaldalia.stukulu.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.jaldalia.stukulu.MainLooper;
import com.jaldalia.stukulu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import app.format.TradeActions;
import app.ui.MainActivity;
import app.util.KeyValueStore;

/** The events, statistics and settings screens, reached as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class EventsStatsSettingsTest {

	/**
	 * One day in milliseconds, 86,400,000, used to date book entries and the start of the game.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Navigates the nav host to the destination, idles so the transaction commits, then returns
	 * the fragment now shown. A second call replaces controller and activity, so the earlier
	 * activity must be closed first.
	 */
	private Fragment open(int destination) {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(destination);
		MainLooper.idle();
		NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
		return host.getChildFragmentManager().getPrimaryNavigationFragment();
	}

	/**
	 * Runs after every test and may also be called by hand mid-test; in either case it tears down
	 * whichever activity open built last.
	 */
	@After
	public void close() {
		// Pausing stops the screens' background tasks.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private static float cash() {
		return TradeActions.getSettingFloat("cash");
	}

	/**
	 * Casts the newest dialog Robolectric has recorded; a dialog that is not an AlertDialog would
	 * throw ClassCastException here.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Accepts the confirmation dialog, then idles so the action's result alert appears, and
	 * returns the message of that newer alert.
	 */
	private static String confirmAndReadAlert() {
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainLooper.idle();
		return alertText();
	}

	private static String alertText() {
		return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Finds the preference by key and clicks it as a tap would, then idles so any dialog or picker
	 * it starts is ready to use.
	 */
	private static void clickPreference(Fragment settings, String key) {
		((PreferenceFragmentCompat) settings).findPreference(key).performClick();
		MainLooper.idle();
	}

	/** Answers the document picker the screen started with the given file. */
	private void pick(File file) {
		// Takes, and so consumes, the picker request the screen started, then answers it with
		// RESULT_OK and the file's URI as if the user had picked that file.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		MainLooper.idle();
	}

	@Test
	public void tappedEventLosesItsMarkerAndNewEntriesAppearNewestFirst() throws Exception {
		long now = System.currentTimeMillis();
		TradeActions.addBookEntry(now - 3 * DAY, "Older", "first entry", "");
		TradeActions.addBookEntry(now - DAY, "Newer", "second entry", "");
		// Clearing Older's ok column leaves both entries unread, so each row starts with its
		// marker shown.
		KeyValueStore.database.execSQL("UPDATE book SET ok=NULL WHERE title='Older'");

		Fragment events = open(R.id.nav_event);
		ListView list = events.getView().findViewById(R.id.list_events);
		// Rows are built straight from the adapter with no recycled view; row 0 being Newer, dated
		// one day back, shows it lists above Older, dated three days back.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Newer", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("second entry", ((TextView) row.findViewById(R.id.txt_details)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_ok).getVisibility());

		// Tapping row 0 marks Newer read: its rebuilt row hides btn_ok and its stored ok becomes
		// yes.
		list.performItemClick(row, 0, 0);

		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_ok).getVisibility());
		assertEquals("yes", KeyValueStore.queryString("select * from book where title='Newer'", "ok"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals("yes", KeyValueStore.queryString("select * from book where title='Older'", "ok"));

		// The refresh task has seen the book once; a new entry then shows on top.
		MainLooper.waitUntil(10000, () -> TradeActions.lastCounts.containsKey("book+task_book"));
		// Although its time argument is 0L, this entry ends up first once the list refreshes to
		// three rows, while Newer, now at row 1, keeps its hidden marker.
		TradeActions.addBookEntry(0L, "Newest", "third entry", "");
		MainLooper.waitUntil(10000, () -> list.getAdapter().getCount() == 3);
		assertEquals("Newest", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_title)).getText().toString());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.btn_ok).getVisibility());
	}

	@Test
	public void statisticsOfAKnownPortfolioAreShownRefreshedAndShared() throws Exception {
		// The holding is worth 10 × 150 = 1,500 at its current price, against the 1,000 paid.
		KeyValueStore.database.execSQL("INSERT INTO portfolio (symbol, name, currency, n_share, price_exe, price_now, type)"
				+ " VALUES ('ACME', 'Acme Corp', 'USD', '10', '100', '150', 'po-item')");
		TradeActions.updateSetting("cash", 49000);
		// The start lies one second past ten days back, so Days playing shows 10.
		TradeActions.updateSetting("date_begin", System.currentTimeMillis() - 10 * DAY - 1000);

		Fragment stats = open(R.id.nav_stats);
		TextView names = stats.getView().findViewById(R.id.txt__main_name);
		TextView values = stats.getView().findViewById(R.id.txt__main_val);
		// 49,000 cash and 10 shares worth 1,500: a profit of 500 over 10 days.
		String[] name = names.getText().toString().split("\n");
		// Names and values split on newlines into parallel lines, so index i of one labels index i
		// of the other.
		String[] value = values.getText().toString().split("\n");
		assertEquals(name.length, value.length);
		assertEquals("Total property", name[1]);
		assertEquals("$ 50,500", value[1]);
		// A profit of 500 over the 50,000 starting capital is +1.00%, and 50.00 a day times 365
		// gives the 18,250 at index 16.
		assertEquals("+1.00%", value[11]);
		assertEquals("- per day", name[14]);
		assertEquals("$ 50.00", value[14]);
		assertEquals("$ 1,500", value[15]);
		assertEquals("$ 18,250", value[16]);
		assertEquals("Days playing", name[20]);
		assertEquals("10", value[20]);
		assertTrue(((TextView) stats.getView().findViewById(R.id.txt__sto_val_name)).getText().toString().contains("Acme Corp"));

		// A cash change reaches the screen through its task.
		MainLooper.waitUntil(10000, () -> TradeActions.lastCounts.containsKey("settings+task_stats"));
		// Raising cash by 10,000 lifts the total from 50,500 to 60,500 once the stats task picks
		// up the settings change.
		TradeActions.updateSetting("cash", 59000);
		MainLooper.waitUntil(10000, () -> values.getText().toString().contains("60,500"));

		// Share starts a chooser whose wrapped intent carries the text, and the absent '<' shows
		// the text holds no markup tags.
		stats.getView().findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Total property: $ 60,500"));
		assertTrue(text, !text.contains("<"));
	}

	@Test
	public void resetGameAfterConfirmingBringsBackTheStartingCash() {
		// The changed cash and the extra portfolio row give the reset something to undo.
		TradeActions.updateSetting("cash", 1234);
		KeyValueStore.database.execSQL("INSERT INTO portfolio (symbol, name, n_share, price_exe, price_now, type)"
				+ " VALUES ('ACME', 'Acme Corp', '10', '100', '150', 'po-item')");
		Fragment settings = open(R.id.nav_settings);

		clickPreference(settings, "reset_game__clicker");

		// After confirmation, the reset restores 50,000 cash, records 50,000 as start_capital and
		// empties the portfolio.
		assertEquals("Ok, game reset", confirmAndReadAlert());
		assertEquals(50000f, cash(), 0.01f);
		assertEquals(50000, KeyValueStore.getStoreInt("start_capital"));
		assertEquals(0, KeyValueStore.countRows(null, "portfolio"));
	}

	@Test
	public void startCapitalEnteredStartsANewGameWithThatCash() {
		TradeActions.updateSetting("cash", 1234);
		Fragment settings = open(R.id.nav_settings);

		clickPreference(settings, "start_capital");
		// The preference library shows the EditTextPreference dialog as a fragment under this
		// fixed tag. Entering 30000 and pressing OK then raises the app's own confirmation.
		DialogFragment input = (DialogFragment) settings.getParentFragmentManager()
				.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
		((EditText) input.getDialog().findViewById(android.R.id.edit)).setText("30000");
		((AlertDialog) input.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainLooper.idle();

		assertEquals("Ok, game reset", confirmAndReadAlert());
		assertEquals(30000f, cash(), 0.01f);
		assertEquals(30000, KeyValueStore.getStoreInt("start_capital"));
		// Closing and reopening the settings screen shows the entered value was stored, not just
		// held by the dialog.
		close();
		settings = open(R.id.nav_settings);
		assertEquals("30000", ((EditTextPreference) ((PreferenceFragmentCompat) settings).findPreference("start_capital")).getText());
	}

	@Test
	public void savedGameLoadsBackOverAChangedGame() throws Exception {
		// Saving needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File save = folder.newFile("stock_simulator.save");
		TradeActions.updateSetting("cash", 12345);
		Fragment settings = open(R.id.nav_settings);

		clickPreference(settings, "save_game__clicker");
		pick(save);
		assertEquals("Game saved", alertText());
		// Saving shows its result alert with no confirmation first. This dismisses it, and cash is
		// then set to 1 so the load has something to undo.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TradeActions.updateSetting("cash", 1);

		clickPreference(settings, "load_game__clicker");
		pick(save);

		assertEquals("Game loaded", confirmAndReadAlert());
		assertEquals(12345f, cash(), 0.01f);
		// A load also adds a book entry titled Game Import as the newest row.
		assertEquals("Game Import", KeyValueStore.queryString("select * from book order by id_book desc", "title"));
	}

	@Test
	public void loadRefusesAFileWithoutTheGameTablesOrUnreadable() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File save = folder.newFile("stock_simulator.save");
		// The table is dropped before saving so the saved file lacks it, then created again
		// afterwards so only the file is missing it.
		KeyValueStore.database.execSQL("DROP TABLE fortune");
		Fragment settings = open(R.id.nav_settings);
		clickPreference(settings, "save_game__clicker");
		pick(save);
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		KeyValueStore.database.execSQL("CREATE TABLE fortune (id_fortune INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, value TEXT)");
		TradeActions.updateSetting("cash", 777);

		clickPreference(settings, "load_game__clicker");
		pick(save);
		// The file without that table is refused with the upgrade message, and cash stays at 777.
		assertEquals("Error, please upgrade app", confirmAndReadAlert());
		assertEquals(777f, cash(), 0.01f);

		clickPreference(settings, "load_game__clicker");
		// A file that does not exist fails with the file-error message, again leaving cash
		// unchanged.
		pick(new File(folder.getRoot(), "missing.save"));
		assertEquals("Error, file error", confirmAndReadAlert());
		assertEquals(777f, cash(), 0.01f);
	}
}
