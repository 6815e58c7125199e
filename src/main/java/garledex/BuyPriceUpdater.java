/*
 * Polls a stock quote on a background thread for the symbol chosen on the buy screen and hands the
 * results to the UI thread. After a 300 ms pause, each pass does four things. It refreshes the buy
 * screen's cash figures when a settings marker reports a change, copies the fragment's symbol,
 * fetches the quote into quoteResult and, unless stopped, posts a UiTaskRunnable. Passes repeat
 * until waitAndCheckStop returns true.
 */
package garledex;

import java.util.Objects;

import com.jaldalia.stukulu.frag.fg_buy.fg_buy;

import app.task.UiTaskRunnable;

import app.core.BackgroundTask;
import data.ItemMap;

import app.format.TradeActions;
import app.util.StockQuote;

public class BuyPriceUpdater extends BackgroundTask {

    @Override
    public void run() {
        long millis = 300;

        this.buyFragment = ((fg_buy) getHost());

        try {
            Thread.sleep(millis);
        } catch (InterruptedException exc) {
        }

        // poll the quote of the selected symbol until the task is stopped
        do {

            if (TradeActions.markChanged("settings", "task_buy")) {
                getActivity().runOnUiThread( new UiRunnable(this));
            }

            if (!Objects.equals(this.buyFragment.symbol, this.symbol))
                this.symbol = this.buyFragment.symbol;

            // A null selection falls back to a fixed symbol, so the fetch always gets one.
            if (this.symbol == null)
                this.symbol =  "MSFT";

            this.quoteResult = StockQuote.fetchQuote(this.symbol, "net");

            if (!stopped) {
                getActivity().runOnUiThread( new UiTaskRunnable(this));
            }

        } while (!waitAndCheckStop(3000, 1000));

    }

    public fg_buy buyFragment;

    public String symbol;
    public ItemMap quoteResult;

}
