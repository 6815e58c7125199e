package trade;

import com.jaldalia.stukulu.frag.fg_sell.fg_sell;

import app.core.BackgroundTask;
import app.util.StockQuote;
import data.ItemMap;

/** Polls the sell screen's symbol every 3 s and shows each quote there. */
public class QuoteTask extends BackgroundTask {

    public fg_sell sellFragment;
    public String symbol;

    @Override
    public void run() {
        this.sellFragment = (fg_sell) getHost();

        // With nothing held there is no symbol, and nothing is polled.
        if (this.symbol == null)
            return;

        do {
            ItemMap quote = StockQuote.fetchQuote(this.symbol, "net");
            // A quote fetched after a stop is not posted.
            if (!stopped) {
                post(() -> showQuote(quote));
            }
        } while (!waitAndCheckStop(3000, 1000));
    }

    /** On the UI thread: an empty quote (no network) leaves the screen as it is. */
    public void showQuote(ItemMap quote) {
        if (quote.isEmpty())
            return;
        sellFragment.updateQuote(quote);
        sellFragment.updateMarketStatus(quote);
        sellFragment.updateSellValues();
    }
}
