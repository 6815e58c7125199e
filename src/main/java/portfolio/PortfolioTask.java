/*
 * Fits the quote-refresh loop to the portfolio screen: the loop reloads through UiRunnable, reads
 * symbols from the screen's portfolioRows and passes fetched quotes to applyQuotes.
 */
package portfolio;

import com.jaldalia.stukulu.frag.fg_portfolio.fg_portfolio;

import data.RowList;
import garledex.UiRunnable;

/** Background task of fg_portfolio; UiRunnable kind 2 reloads its rows. */
public class PortfolioTask extends QuoteRefreshTask {

    public fg_portfolio portfolioFragment;

    @Override
    public void attach(Object host, String tag) {
        super.attach(host, tag);
        // Kept typed so quotedRows and showQuotes reach the screen's fields without a cast.
        portfolioFragment = (fg_portfolio) host;
    }

    public Runnable reload() { return new UiRunnable(this); }

    public RowList quotedRows() { return portfolioFragment.portfolioRows; }

    public void showQuotes() {
        portfolioFragment.applyQuotes(quotes);
        portfolioFragment.adapter.notifyDataSetChanged();
    }
}
