/*
 * Scrolls a RecyclerView up by a fixed distance when run.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int scrollDistance;

    public ScrollRunnable(RecyclerView recyclerView, int scrollDistance) {
        this.recyclerView = recyclerView;
        this.scrollDistance = scrollDistance;
    }

    @Override
    public final void run() {
        // Negated so a positive distance moves toward the top, e.g. 200 calls scrollBy(0, -200).
        recyclerView.scrollBy(0, -scrollDistance);
    }
}
