/*
 * Exercises the portfolio and watchlist screens of MainActivity against quotes from QuoteServer,
 * which starts before each test. One test instead runs PortfolioMonitor directly on quotes read
 * from JSON files. Tests seed the portfolio table with hold or raw SQL, open a screen with open,
 * and read rows back through the list adapter, waiting on the main looper where quotes arrive
 * asynchronously. One activity controller is built lazily and shared by every open call in a test.
 * After each test every running BackgroundTask thread is flagged stopped and the activity is
 * destroyed.
 */
package com.jaldalia.stukulu.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.jaldalia.stukulu.MainLooper;
import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.other.ExecutionStage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import app.core.BackgroundTask;
import app.core.SecretKeys;
import app.portfolio.PortfolioMonitor;
import app.format.TradeActions;
import app.ui.MainActivity;
import app.util.EventBus;
import app.util.KeyValueStore;
import app.util.SecretConfig;
import app.util.StockQuote;
import data.ItemMap;
import quoteserver.QuoteServer;

/** The portfolio and watchlist screens, with quotes from the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioWatchlistTest {

	ActivityController<MainActivity> controller;

	@Before
	public void startQuotes() throws Exception {
		QuoteServer.startForApp(0);
		// Clearing the flag keeps the activity's start from running an order check the test did
		// not ask for.
		MainActivity.pendingOrderCheck = false;
	}

	@After
	public void stopTasks() {
		// Every live thread is scanned, so tasks left by any screen of this test are told to stop,
		// not only those of the screen now shown.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof BackgroundTask) ((BackgroundTask) thread).stopped = true;
		}
		if (controller != null) controller.pause().stop().destroy();
	}

	/**
	 * Builds the activity only on the first call, and that activity already shows the portfolio,
	 * so only other destinations are navigated to.
	 */
	void open(int destination) {
		if (controller == null) controller = Robolectric.buildActivity(MainActivity.class).setup();
		if (destination != R.id.nav_portfolio) controller.get().navController.navigate(destination);
		MainLooper.idle();
	}

	ListView list(int id) {
		return controller.get().findViewById(id);
	}

	/** The text of view id in row i of the screen's list, as the adapter draws it. */
	String text(int i, int id) {
		// Both screens draw into list_portfolio, so this reads watchlist rows too; each call
		// builds a fresh row with no recycled view.
		ListView list = list(R.id.list_portfolio);
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * held goes to n_share_hold, price serves as both the execution and the current price, and
	 * both times are now.
	 */
	static void hold(String symbol, String name, int shares, int held, float price) {
		long now = System.currentTimeMillis();
		KeyValueStore.database.execSQL("INSERT INTO portfolio (symbol, name, currency, n_share, n_share_hold,"
				+ " price_exe, price_now, time_exe, time_now, type) VALUES (?, ?, 'USD', ?, ?, ?, ?, ?, ?, 'po-item')",
				new Object[]{symbol, name, shares, held, price, price, now, now});
	}

	/**
	 * Strips the dollar sign and thousands commas, so "$ 1,500" parses to 1500.
	 */
	static float money(String text) {
		return Float.parseFloat(text.replace("$", "").replace(",", "").trim());
	}

	@Test
	public void portfolioShowsCashThenHoldingsAtLivePricesWithHeldSharesAndProfitOrLoss() throws Exception {
		hold("MSFT", "Microsoft", 10, 5, 100f);
		hold("KO", "Coca-Cola", 2, 0, 1000f);
		hold("SAP.DE", "SAP", 1, 0, 100f);
		open(R.id.nav_portfolio);

		// Row 0 holds the cash, so three holdings make four rows, shown here as Coca-Cola,
		// Microsoft, SAP rather than in insertion order.
		assertEquals(4, list(R.id.list_portfolio).getAdapter().getCount());
		assertEquals("SAP", text(3, R.id.txt__po_sto_name));
		assertEquals("$ 50,000", text(0, R.id.txt_cash).trim());
		// The market field reads NMS only once a live quote has been applied to the Microsoft row,
		// so this waits for the quotes.
		MainLooper.waitUntil(15000, () -> text(2, R.id.txt__po_market).equals("NMS"));

		assertEquals("Coca-Cola", text(1, R.id.txt__po_sto_name));
		// Coca-Cola, bought at 1,000, shows a loss at its live price, while Microsoft, bought at
		// 100, shows a profit.
		assertEquals("Loss", text(1, R.id.txt__title_profit));
		assertEquals("Microsoft", text(2, R.id.txt__po_sto_name));
		assertEquals("Profit", text(2, R.id.txt__title_profit));
		String[] value = text(2, R.id.txt__po_value).split("\n");
		// The expected value is rebuilt from a fresh quote fetch, and the 2% margin allows for a
		// gap between that fetch and the screen's.
		float price = StockQuote.fetchQuote("MSFT", "net").getFloat("Last Trade (Price Only)");
		// Held shares (of a sell order not yet executed) count toward the value and are shown.
		assertEquals(15 * price, money(value[0]), 15 * price * 0.02f);
		assertEquals("# 10", value[1]);
		assertEquals("(5)", value[2].trim());

		// Tapping the Microsoft row opens the symbol info screen and leaves MSFT in the EventBus
		// parameters for that screen.
		list(R.id.list_portfolio).performItemClick(null, 2, 0);
		MainLooper.idle();
		assertEquals(R.id.nav_symb_info, controller.get().navController.getCurrentDestination().getId());
		assertEquals("MSFT", EventBus.findParams("fg_symb_info", true).get("sto_symbol"));
	}

	@Test
	public void placedBuyOrderIsFilledByTheOrderCheckWhenThePortfolioResumes() throws Exception {
		open(R.id.nav_portfolio);
		controller.get().findViewById(R.id.fab).performClick();
		MainLooper.idle();
		assertEquals(R.id.nav_buy, controller.get().navController.getCurrentDestination().getId());
		// What the buy screen's confirmed order does (garledex.DialogClickListener).
		TradeActions.placeOrder("buy", "market", "AAPL", "Apple Inc.", 3, 170f, "USD", System.currentTimeMillis());
		// Setting the flag is what makes the portfolio run the order check when it shows again.
		MainActivity.pendingOrderCheck = true;

		// Going back resumes the portfolio, whose order check fills the order: the list grows to
		// cash plus Apple, and a dialog reports the fill.
		controller.get().navController.popBackStack();
		MainLooper.waitUntil(15000, () -> list(R.id.list_portfolio).getAdapter().getCount() == 2 && ShadowDialog.getLatestDialog() != null);

		assertFalse(MainActivity.pendingOrderCheck);
		assertEquals("Apple Inc.", text(1, R.id.txt__po_sto_name));
		assertTrue(text(1, R.id.txt__po_value).contains("# 3"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		// The message names the stock and gives the share count, with two spaces before Shares.
		assertTrue(message, message.contains("Apple Inc.") && message.contains("# 3  Shares"));
	}

	@Test
	public void symbolPickedInTheSearchIsWatchedAndALongPressRemovesIt() throws Exception {
		open(R.id.nav_watchlist);
		controller.get().findViewById(R.id.fab).performClick();
		MainLooper.idle();
		((TextView) controller.get().findViewById(R.id.edi_stock)).setText("IBM");
		// Typing IBM into the search field queries the quote server, and the single result is then
		// tapped to watch it.
		MainLooper.waitUntil(15000, () -> list(R.id.list_stocks).getAdapter().getCount() == 1);
		list(R.id.list_stocks).performItemClick(null, 0, 0);
		MainLooper.idle();

		assertEquals(1, list(R.id.list_portfolio).getAdapter().getCount());
		assertEquals("International Business Machines", text(0, R.id.txt__wa_sto_name));
		// The new row shows at once with a price of $ 0, which changes only when a quote arrives.
		MainLooper.waitUntil(15000, () -> !text(0, R.id.txt__wa_price_now).equals("$ 0"));

		ListView list = list(R.id.list_portfolio);
		// The long-click listener is called directly, and accepting its confirmation removes the
		// row from both the screen and the table.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		MainLooper.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainLooper.waitUntil(15000, () -> list(R.id.list_portfolio).getAdapter().getCount() == 0);
		assertEquals(0, KeyValueStore.countRows("select count(*) from portfolio where type='wa-item'", null));
	}

	@Test
	public void watchlistTakesNoSixtyFirstSymbol() {
		// Sixty watched symbols fill the watchlist before the screen opens.
		for (int i = 0; i < 60; i++) {
			KeyValueStore.database.execSQL("INSERT INTO portfolio (symbol, name, type) VALUES (?, ?, 'wa-item')",
					new Object[]{"S" + i, "Stock " + i});
		}
		// What the symbol search leaves when a symbol is picked for the watchlist.
		EventBus.pushParams("fg_symb_sel", true, "fg_portfolio symbol sel", true, "symbol_sel", "KO",
				"name_sel", "Coca-Cola", ExecutionStage.executed, true);
		// Opening the watchlist consumes the pushed selection and refuses it: the list stays at 60
		// and an alert explains why.
		open(R.id.nav_watchlist);

		assertEquals(60, list(R.id.list_portfolio).getAdapter().getCount());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("You can't hold more stocks.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void listBouncesOnOverScrollAndSettlesBack() {
		hold("MSFT", "Microsoft", 10, 0, 100f);
		open(R.id.nav_portfolio);
		ListView list = list(R.id.list_portfolio);

		// A nested scroll with 40 px left unconsumed upward (dyUnconsumed -40) shifts the second
		// child, the MSFT row under the cash row, down by 40.
		assertTrue(list.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
		list.dispatchNestedScroll(0, 0, 0, -40, null);
		assertEquals(40f, list.getChildAt(1).getTranslationY(), 0f);
		list.stopNestedScroll();
		// One second of main-looper time lets the bounce settle the row back to 0.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0f, list.getChildAt(1).getTranslationY(), 0f);
	}

	/**
	 * Writes the price with two decimals in the US locale, so the decimal point is a dot. The time
	 * is stored in seconds, so a quote 30 days old is stored as now/1000 − 2,592,000.
	 */
	static void quote(File dir, String symbol, float price, long time) throws Exception {
		Files.write(new File(dir, "quote_" + symbol + ".json").toPath(), String.format(Locale.US,
				"{\"quoteResponse\":{\"result\":[{\"symbol\":\"%s\",\"regularMarketPrice\":%.2f,\"regularMarketTime\":%d}]}}",
				symbol, price, time / 1000).getBytes());
	}

	@Test
	public void positionUntradedForOver21DaysIsDissolvedIntoCashWithABookEntry() throws Exception {
		File dir = Files.createTempDirectory("quotes").toFile();
		long now = System.currentTimeMillis();
		quote(dir, "OLD", 12.5f, now - 30 * DateUtils.DAY_IN_MILLIS);
		quote(dir, "NEW", 20f, now);
		// Points the quote lookups at the files just written: OLD's quote is 30 days old and NEW's
		// is current.
		SecretConfig.values.putPairs(SecretKeys.tertiary, "*****" + dir.toURI() + "quote_x1x.json");
		hold("OLD", "Old Corp", 40, 0, 10f);
		hold("NEW", "New Corp", 5, 0, 10f);

		// One pass of the monitor's loop, with only its 200-minute check of stale positions due.
		new PortfolioMonitor() {
			// Only slot 7 reports due, so only the stale-position check runs. waitAndCheckStop
			// returning true ends run() after that pass, and the null activity leaves out any UI
			// work.
			public boolean isIntervalDue(int slot, long ms) { return slot == 7; }
			public boolean waitAndCheckStop(long total, long step) { return true; }
			public FragmentActivity getActivity() { return null; }
		}.run();

		// OLD's 40 shares are sold at the last quoted 12.5, adding 500 to the 50,000 cash for a
		// profit of 40 × (12.5 − 10) = 100. NEW, quoted today, stays in the portfolio.
		assertEquals(50000f + 40 * 12.5f, TradeActions.getSettingFloat("cash"), 0.01f);
		assertEquals("NEW", KeyValueStore.queryString("select * from portfolio", "symbol"));
		assertEquals(1, KeyValueStore.countRows(null, "portfolio"));
		ItemMap entry = KeyValueStore.queryRow("select * from book order by id_book desc");
		assertEquals("Position dissolved: Old Corp", entry.get("title"));
		assertTrue((String) entry.get("details"), ((String) entry.get("details")).contains("Profit: $ 100  Value:  $ 500"));
	}
}
