/*
 * Robolectric tests of the trading ledger in the local database. They cover placing and executing
 * orders through TradeActions and OrderExecutor, the cash and share hold modes, a game reset,
 * portfolio totals, change counters and the schema upgrade. The asserts read back the cash and
 * cash_hold settings and the portfolio rows of a game that starts with 50000 in cash. Placing an
 * order moves cash or shares into hold, and checkOrders then executes the open orders and settles
 * that hold.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.KeyValueStore;
import data.ItemMap;
import data.RowList;
import money.Fees;

/** The game ledger as the app opens it at start (globo): orders, cash, portfolio and counters. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

	/**
	 * Reads the free cash from the settings as a float.
	 */
	private static float cash() {
		return TradeActions.getSettingFloat("cash");
	}

	/**
	 * The cash_hold setting is the money set aside for orders that have not executed yet.
	 */
	private static float held() {
		return TradeActions.getSettingFloat("cash_hold");
	}

	/**
	 * Gives the symbol's po-item row, or an empty ItemMap when none exists, as the first test
	 * expects before execution.
	 */
	private static ItemMap holding(String symbol) {
		return KeyValueStore.queryRow("select * from portfolio where type='po-item' and symbol='" + symbol + "'");
	}

	/**
	 * Executes the order at once, so the shares are in the portfolio before the test goes on.
	 */
	private static void buy(String symbol, int shares, float price) {
		TradeActions.placeOrder("buy", "market", symbol, symbol + " Inc", shares, price, "USD", System.currentTimeMillis());
		OrderExecutor.checkOrders();
	}

	@Test
	public void buyOrderExecutedLeavesSharesAndCostsPriceSharesAndFee() {
		// The fee is taken on the order value, 10 shares × 100 = 1000.
		float fee = Fees.calculateFee(1000f);
		TradeActions.placeOrder("buy", "market", "MSFT", "Microsoft", 10, 100f, "USD", System.currentTimeMillis());
		// Placing the order moves 1000 + fee out of cash into hold, and no shares arrive yet.
		assertEquals(50000f - 1000f - fee, cash(), 0.01f);
		assertEquals(1000f + fee, held(), 0.01f);
		assertTrue(holding("MSFT").isEmpty());

		RowList executed = OrderExecutor.checkOrders();

		assertEquals(1, executed.size());
		assertEquals(10, holding("MSFT").getInt("n_share"));
		assertEquals(100f, holding("MSFT").getFloat("price_exe"), 0.001f);
		// Executing the order leaves cash where placing it left it and empties the hold, because
		// the cost was already taken out of cash.
		assertEquals(50000f - 1000f - fee, cash(), 0.01f);
		assertEquals(0f, held(), 0.01f);
		// The only order row is now marked executed, and the newest book entry carries the order's
		// title.
		assertEquals("executed", KeyValueStore.queryString("select * from orders", "status"));
		assertEquals("Microsoft", KeyValueStore.queryString("select * from book order by time desc", "title"));
	}

	@Test
	public void sellOrderHoldsSharesThenPaysPriceLessFee() {
		buy("IBM", 10, 100f);
		float before = cash();

		// Selling 4 of the 10 shares moves them from n_share into n_share_hold and leaves cash
		// unchanged.
		TradeActions.placeOrder("sell", "market", "IBM", "IBM Inc", 4, 120f, "USD", System.currentTimeMillis());
		assertEquals(6, holding("IBM").getInt("n_share"));
		assertEquals(4, holding("IBM").getInt("n_share_hold"));
		assertEquals(before, cash(), 0.01f);

		OrderExecutor.checkOrders();

		assertEquals(6, holding("IBM").getInt("n_share"));
		assertEquals(0, holding("IBM").getInt("n_share_hold"));
		// On execution the held shares go, and cash gains 4 × 120 = 480 less the fee on 480.
		assertEquals(before + 480f - Fees.calculateFee(480f), cash(), 0.01f);
	}

	@Test
	public void resetGameBringsBackStartingCashAndEmptyPortfolio() {
		buy("AAPL", 5, 200f);
		// Both a holding and extra held cash are in place, so the reset has something to clear.
		TradeActions.adjustCash(123f, "add_cash_hold");

		TradeActions.resetGame();

		assertEquals(50000f, cash(), 0.01f);
		assertEquals(0f, held(), 0.01f);
		assertEquals(0, KeyValueStore.countRows(null, "portfolio"));
		assertEquals(0, KeyValueStore.countRows(null, "orders"));
		assertEquals(50000, KeyValueStore.getStoreInt("start_capital"));
		assertEquals("Game Reset", KeyValueStore.queryString("select * from book", "title"));
		assertTrue(TradeActions.getSettingLong("date_begin") > 0L);
	}

	@Test
	public void cashModesHoldReleaseAndFinish() {
		// do_hold moves cash into hold, cancel_hold moves it back, fin_hold removes it from hold
		// alone, and add_cash adds to cash. Traced: 50000 becomes 49900 with 100 held, then 49940
		// with 60 held, then 49940 with 0 held, then 49950.
		TradeActions.adjustCash(100f, "do_hold");
		assertEquals(49900f, cash(), 0.01f);
		assertEquals(100f, held(), 0.01f);
		TradeActions.adjustCash(40f, "cancel_hold");
		assertEquals(49940f, cash(), 0.01f);
		assertEquals(60f, held(), 0.01f);
		TradeActions.adjustCash(60f, "fin_hold");
		assertEquals(49940f, cash(), 0.01f);
		assertEquals(0f, held(), 0.01f);
		TradeActions.adjustCash(10f, "add_cash");
		assertEquals(49950f, cash(), 0.01f);
	}

	@Test
	public void shareModesClampAtZeroAndDropEmptyRows() {
		buy("GOOG", 3, 10f);
		// Holding 5 with only 3 owned sets n_share to 0, not -2, while the hold still takes the
		// full 5.
		TradeActions.updatePortfolioShares("GOOG", 5, "do_hold");
		assertEquals(0, holding("GOOG").getInt("n_share"));
		assertEquals(5, holding("GOOG").getInt("n_share_hold"));
		TradeActions.updatePortfolioShares("GOOG", 2, "cancel_hold");
		assertEquals(2, holding("GOOG").getInt("n_share"));
		assertEquals(3, holding("GOOG").getInt("n_share_hold"));
		// This leaves n_share at 0 with 5 held. fin_hold of 7 then takes the hold down to 0, not
		// -2, and with both counts at zero the row is deleted.
		TradeActions.updatePortfolioShares("GOOG", 2, "do_hold");
		TradeActions.updatePortfolioShares("GOOG", 7, "fin_hold");
		assertTrue(holding("GOOG").isEmpty());
		// After the row is gone, add_n_share builds a holding again and adds up: 4 + 2 = 6.
		TradeActions.updatePortfolioShares("GOOG", 4, "add_n_share");
		TradeActions.updatePortfolioShares("GOOG", 2, "add_n_share");
		assertEquals(6, holding("GOOG").getInt("n_share"));
	}

	@Test
	public void portfolioTotalsCountHeldSharesAndGoIntoFirstRow() {
		buy("AAA", 10, 5f);
		buy("BBB", 2, 50f);
		// Shares moved into hold still count in value and profit below.
		TradeActions.updatePortfolioShares("AAA", 2, "do_hold");
		KeyValueStore.database.execSQL("UPDATE portfolio SET price_now='6' WHERE symbol='AAA'");
		KeyValueStore.database.execSQL("UPDATE portfolio SET price_now='40' WHERE symbol='BBB'");

		// Sorting by name puts AAA first. AAA is worth (8 + 2) × 6 = 60 against a cost of 50, a
		// profit of 10, or 20%. BBB is worth 2 × 40 = 80 against 100, a profit of -20.
		RowList rows = TradeActions.loadPortfolio("select * from 'portfolio' where type='po-item' order by name asc");

		ItemMap first = rows.getItem(0);
		assertEquals(60f, (Float) first.get("value"), 0.001f);
		assertEquals(10f, (Float) first.get("profit"), 0.001f);
		assertEquals(20f, (Float) first.get("profit_prz"), 0.001f);
		assertEquals(-20f, (Float) rows.getItem(1).get("profit"), 0.001f);
		// The totals sit only on the first row: sum_value is 60 + 80 = 140, sum_profit is 10 - 20
		// = -10, and top_profit is the larger profit, 10.
		assertEquals(140f, (Float) first.get("sum_value"), 0.001f);
		assertEquals(-10f, (Float) first.get("sum_profit"), 0.001f);
		assertEquals(10f, (Float) first.get("top_profit"), 0.001f);
	}

	@Test
	public void countersReportEachChangeOncePerWatcher() {
		// Each watcher name keeps its own mark. A table with no change since that watcher last
		// asked gives false, and one change gives true once per watcher.
		assertFalse(TradeActions.markChanged("book", "a"));
		assertFalse(TradeActions.markChanged("book", "b"));
		TradeActions.addBookEntry(null, "t", "m", "");
		assertTrue(TradeActions.markChanged("book", "a"));
		assertFalse(TradeActions.markChanged("book", "a"));
		assertTrue(TradeActions.markChanged("book", "b"));
		assertFalse(TradeActions.markChanged("portfolio", "a"));
		// Marks every table as changed, so portfolio reports true even though nothing wrote to it.
		TradeActions.bumpAllCounters();
		assertTrue(TradeActions.markChanged("portfolio", "a"));
		assertTrue(TradeActions.markChanged("book", "b"));
	}

	@Test
	public void upgradeClimbsFromVersionOneToSeven() {
		// With the zstore table dropped, upgradeDatabase ends at db_version 7 with a start_capital
		// of 22000, not the 50000 the other tests start from.
		KeyValueStore.database.execSQL("DROP TABLE zstore");

		TradeActions.upgradeDatabase();

		assertEquals(7, KeyValueStore.getStoreInt("db_version"));
		assertEquals(22000, KeyValueStore.getStoreInt("start_capital"));
	}
}
