package portfolio;

import app.core.BackgroundTask;
import app.format.RowUtils;
import app.format.TradeActions;
import app.util.StockQuote;
import data.ItemMap;
import data.RowList;

/**
 * A list screen's background task: reloads the list when the "portfolio" counter moves and shows
 * the live quotes of the list's symbols, about every 5 s until stopped.
 */
public abstract class QuoteRefreshTask extends BackgroundTask {

    public ItemMap quotes;

    /** The UI-thread job that reloads the list from the database. */
    public abstract Runnable reload();

    /** The rows whose symbols are quoted. */
    public abstract RowList quotedRows();

    /** On the UI thread: applies quotes to the rows and redraws the list. */
    public abstract void showQuotes();

    @Override
    public void run() {

        do {

            // Each subclass watches the counter under its own name.
            if (TradeActions.markChanged("portfolio", getClass().getName())) {
                getActivity().runOnUiThread(reload());
            }

            quotes = StockQuote.fetchQuotes(RowUtils.distinctValues(quotedRows(), "symbol"), "net");

            // The quotes are still fetched after a stop, but they are no longer posted.
            if (!stopped && quotes.size() != 0) {
                getActivity().runOnUiThread(this::showQuotes);
            }

        } while (!waitAndCheckStop(5000, 1000));
    }
}
