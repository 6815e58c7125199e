/*
 * Runs a polling loop for the event fragment that hosts it. In each round, when
 * TradeActions.markChanged("book", "task_book") returns true, a UiTaskRunnable for this task is
 * posted to the UI thread, and then waitAndCheckStop decides whether the loop ends.
 */
package app.ui.adapter;

import com.jaldalia.stukulu.frag.fg_event.fg_event;

import app.task.UiTaskRunnable;

import app.format.TradeActions;
import app.core.BackgroundTask;

public class EventRefreshTask extends BackgroundTask {

    public fg_event eventFragment;


    @Override
    public void run() {

        eventFragment = (fg_event)getHost();

        while (true)
        {

            if (TradeActions.markChanged("book","task_book"))
            {
                getActivity().runOnUiThread(new UiTaskRunnable(this));
            }

            // waits between rounds; true means the task should end
            if (waitAndCheckStop(5000, 1000))
                break;
        }
    }

}
