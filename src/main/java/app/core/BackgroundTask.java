package app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A worker thread bound to the screen (fragment) that starts it, under a tag that names the
 * thread. The screen ends it by setting stopped; the task sees that at its next wait.
 */
public class BackgroundTask extends Thread {

	public volatile boolean stopped;
	public Object host;
	private final long[] lastRun = new long[10];

	public BackgroundTask() {
		// Every interval is counted from the task's creation.
		java.util.Arrays.fill(lastRun, System.currentTimeMillis());
	}

	public void attach(Object host, String tag) {
		this.host = host;
		setName(tag);
	}

	public Object getHost() {
		return host;
	}

	public FragmentActivity getActivity() {
		return ((Fragment) host).getActivity();
	}

	/** Runs runnable on the UI thread; false when the screen has closed. */
	public boolean post(Runnable runnable) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return false;
		}
		activity.runOnUiThread(runnable);
		return true;
	}

	/** Waits total ms in steps of step ms; true when the task is to stop. */
	public boolean waitAndCheckStop(long total, long step) {
		for (long waited = 0; waited < total && !stopped; waited += step) {
			try {
				Thread.sleep(Math.min(step, total - waited));
			} catch (InterruptedException e) {
				stopped = true;
			}
		}
		return stopped;
	}

	/** True when interval slot was last due more than ms ago; it is then due again ms later. */
	public boolean isIntervalDue(int slot, long ms) {
		long now = System.currentTimeMillis();
		if (now - lastRun[slot] > ms) {
			lastRun[slot] = now;
			return true;
		}
		return false;
	}
}
