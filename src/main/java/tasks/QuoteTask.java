/*
 * Fits the quote-refresh loop to the watchlist screen: reload goes through UiRunnable, symbols
 * come from the screen's portfolio list, and fetched quotes go to updateQuotes before the list is
 * redrawn.
 */
package tasks;

import com.jaldalia.stukulu.frag.fg_watchl.fg_watchl;

import data.RowList;
import garledex.UiRunnable;
import portfolio.QuoteRefreshTask;

/** Background task of fg_watchl; UiRunnable kind 6 reloads its rows. */
public class QuoteTask extends QuoteRefreshTask {

    public fg_watchl watchlistFragment;

    @Override
    public void attach(Object host, String tag) {
        super.attach(host, tag);
        watchlistFragment = (fg_watchl) host;
    }

    public Runnable reload() { return new UiRunnable(this); }

    public RowList quotedRows() { return watchlistFragment.portfolio; }

    public void showQuotes() {
        watchlistFragment.updateQuotes(quotes);
        watchlistFragment.adapter.notifyDataSetChanged();
    }
}
