package app.tasks;

import com.jaldalia.stukulu.frag.fg_stats.fg_stats;

import app.core.BackgroundTask;
import app.format.TradeActions;

/** Redraws the statistics screen when the portfolio or the cash (settings) changes. */
public class StatsTask extends BackgroundTask {

	public fg_stats statsFragment;

	@Override
	public void run() {

		statsFragment = (fg_stats) getHost();

		while (true) {
			// Both counters are asked every round, so each records its count.
			boolean portfolioChanged = TradeActions.markChanged("portfolio", "task_stats");
			boolean settingsChanged = TradeActions.markChanged("settings", "task_stats");

			if (portfolioChanged || settingsChanged) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						statsFragment.refreshStats();
					}
				});
			}

			// waits between rounds; true means the task should end
			if (waitAndCheckStop(5000, 1000))
				break;
		}
	}
}
