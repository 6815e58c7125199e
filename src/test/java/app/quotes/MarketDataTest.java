/*
 * Robolectric tests of market data fetched from a local quote server that is started before each
 * test. StockQuote.fetchQuote downloads with "net" and reads only its cache with "load", and
 * QuoteSource.fetchQuotes fetches a list of symbols. The screen tests open MainActivity on the
 * symbol info screen through openInfo. From there they drive the symbol search, the chart range
 * buttons and the news page, and wait with MainLooper.waitUntil for the screens' background tasks
 * to fill in the views. The activity held in controller is torn down after each test and before
 * each new openInfo.
 */
package app.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldalia.stukulu.MainLooper;
import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.other.ExecutionStage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.chart.ChartImageLoader;
import app.core.AppContext;
import app.ui.MainActivity;
import app.util.EventBus;
import app.util.StockQuote;
import data.ItemMap;
import infotask.InfoTask;
import quoteserver.QuoteServer;

/** Quotes, symbol search, symbol info, charts and news against the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class MarketDataTest {

	/**
	 * Kept so the teardown and openInfo can end the activity a test opened.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void pointTheAppAtTheServer() throws Exception {
		// Port 0 lets the system pick a free port, and the app's quote address is pointed at that
		// server.
		QuoteServer.startForApp(0);
	}

	/** Pausing the screens stops their background tasks. */
	@After
	public void closeActivity() {
		// Null when the test never opened a screen, as in the quote test.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** Opens the symbol info screen the way a portfolio or watchlist row does. */
	private void openInfo(String symbol, String name) {
		// Ends any screen an earlier openInfo in the same test opened, so its tasks stop before
		// the next symbol's screen starts.
		closeActivity();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The symbol and name go on the event bus before navigating, so the info screen finds them
		// when it opens.
		EventBus.pushParams("fg_symb_info", true, "sto_name", name, "sto_symbol", symbol, ExecutionStage.executed, false);
		activity.navController.navigate(R.id.nav_symb_info);
		// Runs the work the navigation posted, so the screen's views exist before the test reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void setOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the shadow reports the device as offline, which the network
		// checks in the app then see.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@Test
	public void quotesComeWithTheScreensTypesAndLoadReadsTheCacheOnly() {
		// A downloaded quote comes with typed values: a Float price, an Integer volume and a Long
		// trade date.
		ItemMap quote = StockQuote.fetchQuote("MSFT", "net");
		Float price = (Float) quote.get("Last Trade (Price Only)");
		assertTrue(price > 0);
		assertTrue(quote.get("Volume") instanceof Integer);
		assertTrue(quote.get("Last Trade Date") instanceof Long);
		assertEquals("NMS", quote.get("Stock Exchange"));
		assertEquals("USD", quote.get("Currency"));
		assertEquals("EUR", StockQuote.fetchQuote("SAP", "net").get("Currency"));

		// load gives the downloaded quote even when the server's price has moved, and nothing for
		// a symbol never downloaded
		assertEquals(price, StockQuote.fetchQuote("MSFT", "load").get("Last Trade (Price Only)"));
		// IBM was never downloaded in this test, so "load" finds nothing in the cache.
		assertTrue(StockQuote.fetchQuote("IBM", "load").isEmpty());

		// unknown symbols give an empty quote, and no row in a list
		assertTrue(StockQuote.fetchQuote("NOSUCH", "net").isEmpty());
		// Of the two symbols only KO is known, so the list holds one row and no empty one for
		// NOSUCH.
		assertEquals(1, QuoteSource.fetchQuotes(new String[] {"KO", "NOSUCH"}).size());

		// offline, net gives nothing while load still gives the cache
		setOffline();
		assertTrue(StockQuote.fetchQuote("KO", "net").isEmpty());
		// This is still the cache written by the first MSFT download.
		assertEquals(price, StockQuote.fetchQuote("MSFT", "load").get("Last Trade (Price Only)"));
	}

	@Test
	public void symbolInfoShowsTheStockTableOrTheIndexTable() throws Exception {
		openInfo("MSFT", "Microsoft Corporation");
		assertEquals("Microsoft Corporation", text(R.id.txt__title_symbol));
		// The label text holds "Company" once the info task has filled in the stock table. The
		// loop polls for up to 10000 ms.
		MainLooper.waitUntil(10000, () -> text(R.id.txt__data_name).contains("Company"));
		assertTrue(text(R.id.txt__data_val).contains("NMS"));
		// lay__find_stock2 holds the stock table.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lay__find_stock2).getVisibility());

		openInfo("^DJI", "Dow Jones Industrial Average");
		// An index symbol gets a table with "Day high" in place of the company fields.
		MainLooper.waitUntil(10000, () -> text(R.id.txt__data_name).contains("Day high"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lay__find_stock).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lay__find_stock2).getVisibility());
		// the screen's tasks rewrite the cached quote while they run, so the read is retried
		MainLooper.waitUntil(10000, () -> StockQuote.fetchQuote("^DJI", "load").getFloat("Day's High") > 0);
	}

	@Test
	public void searchListsMatchesAndHandsThePickBackToTheInfoScreen() throws Exception {
		openInfo("MSFT", "Microsoft Corporation");
		// The change button leads to the symbol search screen.
		activity.findViewById(R.id.btn_change).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.id.nav_symb_sel, activity.navController.getCurrentDestination().getId());

		EditText search = activity.findViewById(R.id.edi_stock);
		// Text that matches nothing shows the not-found label.
		search.setText("zzz");
		MainLooper.waitUntil(10000, () -> activity.findViewById(R.id.txt_not_found).getVisibility() == View.VISIBLE);

		// Exactly one match is expected for "coca", and it hides the not-found label again.
		search.setText("coca");
		ListView list = activity.findViewById(R.id.list_stocks);
		MainLooper.waitUntil(10000, () -> list.getCount() == 1);
		assertEquals(View.GONE, activity.findViewById(R.id.txt_not_found).getVisibility());
		// A ListView creates its row views only on layout, and nothing lays it out here, so
		// without these two calls getChildAt(0) would be null.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		assertEquals("KO", ((TextView) list.getChildAt(0).findViewById(R.id.txt_symbol)).getText().toString());

		// Picking a row returns to the info screen with the picked symbol and its name.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.id.nav_symb_info, activity.navController.getCurrentDestination().getId());
		assertEquals("KO", text(R.id.txt_symbol));
		assertEquals("The Coca-Cola Company", text(R.id.txt__title_symbol));
		// one info task runs for the new symbol
		long running = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof InfoTask && !((InfoTask) t).stopped).count();
		// The count looks at live threads, so the task for the first symbol must have been stopped
		// when its screen closed.
		assertEquals(1, running);
	}

	@Test
	public void searchOfflineTellsThatTheInternetIsNeeded() throws Exception {
		openInfo("MSFT", "Microsoft Corporation");
		setOffline();
		activity.findViewById(R.id.btn_change).performClick();
		// Pressing the button while offline leads to a toast. The test waits for it for up to 10
		// s.
		MainLooper.waitUntil(10000, () -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void chartDownloadsEveryRangeAndTheButtonsShowThem() throws Exception {
		openInfo("AAPL", "Apple Inc.");
		String[] ranges = {"1d", "5d", "3M", "6M", "1Y"};
		// Waits until every range reads back from the cache with "load", that is, until the
		// screen's tasks have downloaded all five.
		MainLooper.waitUntil(10000, () -> {
			for (String range : ranges) {
				if (ChartImageLoader.loadChart("AAPL", range, "load") == null) return false;
			}
			return true;
		});
		ImageView chart = activity.findViewById(R.id.img_chart);
		// The image is cleared so that the assert below shows the 3M button itself set a chart.
		chart.setImageDrawable(null);
		activity.findViewById(R.id.btn__du_3m).performClick();
		assertEquals("3 months", text(R.id.txt_dura));
		assertNotNull(chart.getDrawable());

		// no chart for a symbol the server doesn't know
		assertNull(ChartImageLoader.loadChart("NOSUCH", "1d", "net"));
	}

	@Test
	public void newsOpensTheSymbolsPageAndCloseGoesBack() {
		openInfo("IBM", "International Business Machines");
		activity.findViewById(R.id.btn_news).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.id.nav_webnews, activity.navController.getCurrentDestination().getId());
		WebView web = activity.findViewById(R.id.web_news);
		// The news page loaded ends with the symbol, here "/IBM".
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/IBM"));

		// Close returns to the info screen it was opened from.
		activity.findViewById(R.id.btn_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.id.nav_symb_info, activity.navController.getCurrentDestination().getId());
	}
}
