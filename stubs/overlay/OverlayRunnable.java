// Stand-in for the ads SDK's internal overlay task, which no registry serves: only the members this project calls.
package overlay;

import com.google.android.gms.internal.ads.a2_2;

public class OverlayRunnable implements Runnable {
    public OverlayRunnable(a2_2 target) { }

    @Override
    public void run() { }
}
