package infotask;

import com.jaldalia.stukulu.frag.fg_symb_info.fg_symb_info;

import app.core.BackgroundTask;
import app.util.StockQuote;
import data.ItemMap;

/** Downloads the quote of the symbol shown on the symbol info screen every 10 s and shows it. */
public class InfoTask extends BackgroundTask {

	public fg_symb_info infoFragment;
	public ItemMap quote;

	@Override
	public void run() {
		infoFragment = (fg_symb_info) getHost();

		do {
			quote = StockQuote.fetchQuote(infoFragment.symbol, "net");

			// The screen may have closed while downloading.
			if (stopped || !post(new ShowQuote(this))) {
				break;
			}
		} while (!waitAndCheckStop(10 * 1000, 1000));
	}

	/** The UI-thread part: puts the downloaded quote into the table. */
	public static class ShowQuote implements Runnable {

		public final InfoTask task;

		public ShowQuote(InfoTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			if (!task.stopped) {
				task.infoFragment.showQuoteData(task.quote);
			}
		}
	}
}
