package app.task;

import android.app.Activity;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jaldalia.stukulu.R;
import com.jaldalia.stukulu.frag.fg_buy.fg_buy;
import com.jaldalia.stukulu.frag.fg_event.fg_event;

import app.ui.adapter.EventRefreshTask;
import app.util.KeyValueStore;
import app.util.ResourceCache;
import garledex.BuyPriceUpdater;

/** The UI-thread part of a background task, chosen by the constructor. */
public class UiTaskRunnable implements Runnable {

	private final int kind;
	private final Object target;

	/** Reloads the events list. */
	public UiTaskRunnable(EventRefreshTask task) {
		this.kind = 0;
		this.target = task;
	}

	/** Shows the polled quote on the buy screen. */
	public UiTaskRunnable(BuyPriceUpdater task) {
		this.kind = 1;
		this.target = task;
	}

	/** Tells that the internet is needed. */
	public UiTaskRunnable(Activity activity) {
		this.kind = 2;
		this.target = activity;
	}

	/** Scrolls the buy screen to its top. */
	public UiTaskRunnable(fg_buy buyFragment) {
		this.kind = 3;
		this.target = buyFragment;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0: {
				fg_event events = ((EventRefreshTask) target).eventFragment;
				events.rows = KeyValueStore.queryList("select * from  'book' order by time desc  LIMIT 200");
				events.loadEvents(events.rows);
				events.adapter.notifyDataSetChanged();
				return;
			}
			case 1: {
				BuyPriceUpdater task = (BuyPriceUpdater) target;
				if (task.quoteResult.isEmpty()) {
					return;
				}
				task.buyFragment.showQuote(task.quoteResult);
				task.buyFragment.updateMarketStatus(task.quoteResult);
				task.buyFragment.updateMoneyLeft();
				task.buyFragment.updateSharesValue();
				return;
			}
			case 2:
				Toast.makeText((Activity) target, ResourceCache.getString(R.string.gen__no_internet), Toast.LENGTH_LONG).show();
				return;
			default:
				((fg_buy) target).scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}
}
