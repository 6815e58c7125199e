/*
 * Tests the buy and sell screens and the stock pickers they open, each on a fresh MainActivity
 * with quotes from QuoteServer. A test opens a screen through the nav controller, waits on the
 * main looper until the screen's quote task has set a price, enters a share count and presses the
 * order button. It then either reads the alert that refused the order or confirms the order with
 * confirmOrder. A confirmed order is stored as running with its cash or shares held, and
 * awaitExecution waits until the portfolio is back and the order check has executed it. The static
 * order-check flag is saved before each test and restored after.
 */
package com.jaldalia.stukulu.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.stukulu.MainLooper;
import com.jaldalia.stukulu.R;
import com.jaldalia.stukulu.frag.fg_buy.fg_buy;
import com.jaldalia.stukulu.frag.fg_portfolio.fg_portfolio;
import com.jaldalia.stukulu.frag.fg_sell.fg_sell;
import com.jaldalia.stukulu.frag.fg_symb_sel.fg_symb_sel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.format.TradeActions;
import app.stocks.TimeUtils;
import app.ui.MainActivity;
import app.util.KeyValueStore;
import app.util.ResourceCache;
import data.ItemMap;
import money.Fees;
import quoteserver.QuoteServer;
import state.BuyState;

/** The buy and sell screens and the my-stock picker, with quotes from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TradeScreensTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * The static order-check flag as it was before the test, put back by stopApp.
	 */
	private boolean orderCheckAtStart;

	@Before
	public void startApp() throws Exception {
		// The order check a start runs would race the orders these tests place: it is left out.
		orderCheckAtStart = MainActivity.pendingOrderCheck;
		MainActivity.pendingOrderCheck = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		QuoteServer.startForApp(0);
	}

	@After
	public void stopApp() {
		// Destroying the activity and restoring the flag keeps neither from carrying into the next
		// test.
		controller.pause().stop().destroy();
		MainActivity.pendingOrderCheck = orderCheckAtStart;
	}

	/**
	 * Navigates, runs all posted main-looper work so the transaction commits, and returns the
	 * screen now shown.
	 */
	private Fragment open(int destination) {
		Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(destination);
		shadowOf(Looper.getMainLooper()).idle();
		return screen();
	}

	private Fragment screen() {
		NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
		return host.getChildFragmentManager().getPrimaryNavigationFragment();
	}

	private static void press(Fragment screen, int button) {
		screen.getView().findViewById(button).performClick();
	}

	/**
	 * Inserts an owned position at its execution price, with no current price or times stored.
	 */
	private static void hold(String symbol, String name, int shares, float price) {
		KeyValueStore.database.execSQL("INSERT INTO portfolio (symbol, name, currency, n_share, price_exe, type)"
			+ " VALUES (?, ?, 'USD', ?, ?, 'po-item')", new Object[] {symbol, name, shares, price});
	}

	private static int orders() {
		return KeyValueStore.countRows("select count(*) from orders", null);
	}

	/**
	 * Reads the message of the latest dialog of any kind, so it serves both refusal alerts and
	 * confirmations.
	 */
	private static String alertText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/** Confirms the order dialog: the order is placed and the order check flagged. */
	private static ItemMap confirmOrder() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs one task at a time, at most 100, and stops as soon as the order row exists. Later
		// posted work, such as the return to the portfolio whose check executes orders, therefore
		// need not run before the status is read as running.
		for (int i = 0; i < 100 && orders() == 0; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(MainActivity.pendingOrderCheck);
		ItemMap order = KeyValueStore.queryRow("select * from orders");
		assertEquals("running", order.get("status"));
		return order;
	}

	/** Back on the portfolio, the flagged order check executes the order. */
	private void awaitExecution() throws InterruptedException {
		// An executed status alone is not enough; the screen must also be the portfolio again,
		// where the flagged check runs.
		MainLooper.waitUntil(10000, () -> screen() instanceof fg_portfolio
			&& KeyValueStore.queryString("select * from orders", "status").equals("executed"));
	}

	@Test
	public void buyingSharesHoldsTheCashAndPlacesAnOrder() throws Exception {
		fg_buy buy = (fg_buy) open(R.id.nav_buy);
		// The buy screen opens on MSFT, and its price is set only when the first quote arrives.
		MainLooper.waitUntil(10000, () -> buy.lastPrice > 0);
		assertEquals("MSFT", buy.symbol);

		buy.sharesEdit.setText("10");
		press(buy, R.id.btn_order);
		float price = buy.lastPrice;
		long quoteTime = buy.lastTradeDate;
		// Cost is the shares' price plus the fee on it: 10 shares at 400 would cost 4,000 plus
		// calculateFee(4,000).
		float cost = 10 * price + Fees.calculateFee(10 * price);
		ItemMap order = confirmOrder();

		assertEquals("buy", order.get("o_type"));
		assertEquals("market", order.get("s_type"));
		assertEquals(10, order.getInt("n_share"));
		assertEquals(price, order.getFloat("price_set"), 0.001f);
		assertEquals(quoteTime, (long) order.getLong("time_set"));
		// Until the order executes, the whole cost sits in cash_hold and is already taken from the
		// 50,000 cash.
		assertEquals(cost, TradeActions.getSettingFloat("cash_hold"), 0.01f);
		assertEquals(50000f - cost, TradeActions.getSettingFloat("cash"), 0.01f);
		awaitExecution();
		// Execution releases the held cash and books the 10 shares.
		assertEquals(0f, TradeActions.getSettingFloat("cash_hold"), 0.01f);
		assertEquals(10, KeyValueStore.queryInt("select * from portfolio where symbol='MSFT'", "n_share"));
	}

	@Test
	public void changingTheSymbolThroughTheSearchQuotesTheNewOne() throws Exception {
		// BuyState keeps the chosen symbol in static fields, so they are saved here and restored
		// in finally for later tests.
		String firstSymbol = BuyState.symbol;
		String firstName = BuyState.name;
		try {
			fg_buy buy = (fg_buy) open(R.id.nav_buy);
			press(buy, R.id.btn_change);
			shadowOf(Looper.getMainLooper()).idle();
			fg_symb_sel search = (fg_symb_sel) screen();
			search.searchEdit.setText("IBM");
			MainLooper.waitUntil(10000, () -> search.items.size() > 0);
			search.listView.performItemClick(null, 0, 0);
			shadowOf(Looper.getMainLooper()).idle();

			// Picking returns to the same buy fragment instance, whose quote task switches to IBM
			// at once, while BuyState follows only after the new quote arrives.
			assertTrue(screen() == buy);
			assertEquals("IBM", buy.buyTask.symbol);
			MainLooper.waitUntil(10000, () -> "IBM".equals(BuyState.symbol));
			assertEquals("International Business Machines", buy.stockName);
			assertEquals("International Business Machines", BuyState.name);
		} finally {
			BuyState.symbol = firstSymbol;
			BuyState.name = firstName;
		}
	}

	@Test
	public void sellingMovesTheSharesToHeld() throws Exception {
		hold("IBM", "IBM Corp", 10, 100f);
		fg_sell sell = (fg_sell) open(R.id.nav_sell);
		MainLooper.waitUntil(10000, () -> sell.price > 0);
		sell.sharesEdit.setText("4");
		press(sell, R.id.btn_order);
		float price = sell.lastPrice;
		ItemMap order = confirmOrder();

		assertEquals("sell", order.get("o_type"));
		assertEquals("IBM", order.get("symbol"));
		assertEquals(price, order.getFloat("price_set"), 0.001f);
		// Of the 10 shares, 4 move from n_share to n_share_hold while the sell order runs, leaving
		// 6.
		assertEquals(6, KeyValueStore.queryInt("select * from portfolio where symbol='IBM'", "n_share"));
		assertEquals(4, KeyValueStore.queryInt("select * from portfolio where symbol='IBM'", "n_share_hold"));
		awaitExecution();
	}

	@Test
	public void pickingAHoldingShowsItOnTheSellScreen() throws Exception {
		hold("AAPL", "Apple Inc.", 10, 100f);
		hold("IBM", "IBM Corp", 7, 120f);
		fg_sell sell = (fg_sell) open(R.id.nav_sell);
		// With two holdings, the sell screen opens on the first one inserted, AAPL.
		assertEquals("AAPL", sell.symbol);

		press(sell, R.id.btn_change);
		shadowOf(Looper.getMainLooper()).idle();
		// The holding picker's root view is a RecyclerView with one row per holding, labelled with
		// the name followed by the symbol in brackets.
		RecyclerView list = (RecyclerView) screen().getView();
		assertEquals(2, list.getAdapter().getItemCount());
		RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
		assertEquals("IBM Corp (IBM)", ((TextView) second.itemView.findViewById(R.id.txt_content)).getText().toString());
		second.itemView.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Picking returns to the same sell fragment, now set to IBM's 7 shares, its 120 execution
		// price and a quote task for IBM.
		assertTrue(screen() == sell);
		assertEquals("IBM", sell.symbol);
		assertEquals(7, sell.ownedShares);
		assertEquals(120f, sell.executedPrice, 0.001f);
		assertEquals("IBM", sell.quoteTask.symbol);
	}

	@Test
	public void sharesFieldAndSliderStayWithinCashAndHoldings() throws Exception {
		fg_buy buy = (fg_buy) open(R.id.nav_buy);
		MainLooper.waitUntil(10000, () -> buy.lastPrice > 0);
		// The cash left for shares is the cash less the commission on it.
		assertEquals(50000f - Fees.calculateFee(50000f), buy.cashLimit, 0.01f);
		// The most shares the cash buys, rounded down: a cashLimit of 49,900 at 400 a share gives
		// 124.75, which becomes 124.
		int most = (int) (buy.cashLimit / buy.currentPrice);
		// An entry above the maximum is replaced by it, and the slider moves to its full 1000.
		buy.sharesEdit.setText("100000");
		assertEquals(String.valueOf(most), buy.sharesEdit.getText().toString());
		assertEquals(1000, buy.sharesBar.getProgress());
		// Slider progress is out of 1000, so 250 gives a quarter of the maximum, truncated: 124
		// becomes 31.
		buy.sharesBar.setProgress(250);
		assertEquals(String.valueOf((int) (0.25f * most)), buy.sharesEdit.getText().toString());

		hold("KO", "Coca-Cola", 10, 50f);
		fg_sell sell = (fg_sell) open(R.id.nav_sell);
		MainLooper.waitUntil(10000, () -> sell.price > 0);
		// Selling is capped by the 10 shares held, so 80 becomes 10, and progress 500 then gives
		// half of them, 5.
		sell.sharesEdit.setText("80");
		assertEquals("10", sell.sharesEdit.getText().toString());
		assertEquals(1000, sell.sharesBar.getProgress());
		sell.sharesBar.setProgress(500);
		assertEquals(5, sell.sellShares);
		assertEquals("5", sell.sharesEdit.getText().toString());
	}

	@Test
	public void buyOrderChecksShowTheirAlertAndPlaceNothing() throws Exception {
		fg_buy buy = (fg_buy) open(R.id.nav_buy);
		MainLooper.waitUntil(10000, () -> buy.lastPrice > 0);
		press(buy, R.id.btn_order);
		// With no share count entered, pressing order gives the set-shares alert.
		assertEquals(ResourceCache.getString(R.string.gen_set_n_shares), alertText());

		// Sixty holdings fill the portfolio, so buying five shares of MSFT, which is not held, is
		// refused.
		for (int i = 0; i < 60; i++) {
			hold("S" + i, "Stock " + i, 1, 1f);
		}
		buy.sharesEdit.setText("5");
		press(buy, R.id.btn_order);
		assertEquals(ResourceCache.getString(R.string.gen_no_more_than), alertText());

		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the third press shows the internet alert while the 60 holdings
		// remain, so the network alert wins over the holdings limit.
		shadowOf(network).setActiveNetworkInfo(null);
		press(buy, R.id.btn_order);
		assertTrue(alertText().startsWith(ResourceCache.getString(R.string.gen_need_internet)));
		// Each refusal opened its own dialog, three in all, and no order row was written.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertEquals(0, orders());
	}

	@Test
	public void sellWithoutAHoldingOrAQuoteOnlyAlerts() throws Exception {
		fg_sell sell = (fg_sell) open(R.id.nav_sell);
		// With nothing held, the sell screen opens with a toast, and pressing order repeats that
		// message as an alert.
		assertEquals(ResourceCache.getString(R.string.fg_sell__no_stock_to_sell), ShadowToast.getTextOfLatestToast());
		press(sell, R.id.btn_order);
		assertEquals(ResourceCache.getString(R.string.fg_sell__no_stock_to_sell), alertText());

		// A holding the quote server does not know: no price to sell at.
		hold("GONE", "Gone Ltd", 10, 5f);
		// Reopening the screen after the insert picks up the GONE holding.
		sell = (fg_sell) open(R.id.nav_sell);
		sell.sharesEdit.setText("3");
		press(sell, R.id.btn_order);
		assertTrue(alertText().contains("price is wrong"));
		// The toast is not a dialog, so the two refusals give two shown dialogs.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(0, orders());
	}

	@Test
	public void aLimitOrderTakesItsPriceAndAStaleQuoteTheTimeOfOrder() throws Exception {
		fg_buy buy = (fg_buy) open(R.id.nav_buy);
		MainLooper.waitUntil(10000, () -> buy.lastPrice > 0);
		// Stopping the quote task and idling keeps a fresh quote from overwriting the price and
		// time set next.
		buy.buyTask.stopped = true;
		shadowOf(Looper.getMainLooper()).idle();
		buy.orderType = "limit";
		// The limit order takes currentPrice, here 10 below the last trade, and a trade time 40
		// minutes old makes the quote stale.
		buy.currentPrice = buy.lastPrice - 10;
		buy.lastTradeDate = TimeUtils.currentTime() - 40 * DateUtils.MINUTE_IN_MILLIS;
		buy.sharesEdit.setText("2");
		press(buy, R.id.btn_order);
		assertTrue(alertText().contains(ResourceCache.getString(R.string.gen_limit)));
		long placed = TimeUtils.currentTime();
		ItemMap order = confirmOrder();

		assertEquals("limit", order.get("s_type"));
		assertEquals(buy.currentPrice, order.getFloat("price_set"), 0.001f);
		// The stale quote time is replaced by the time the order is placed, so time_set is not
		// earlier than placed.
		assertTrue(order.getLong("time_set") >= placed);
		awaitExecution();
	}
}
