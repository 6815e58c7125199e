package app.data;

import data.ItemMap;

/** Receives the parameter sets that EventBus dispatches. */
public interface EventReceiver {
	void onEvent(ItemMap params);
}
