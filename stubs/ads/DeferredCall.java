// Stand-in for the ads SDK's internal deferred call, which no registry serves: only the members this project calls.
package ads;

import com.google.android.gms.internal.ads.a4_2;
import com.google.android.gms.internal.ads.y3_2;

public class DeferredCall implements Runnable {
    public DeferredCall(y3_2 target) { }

    public DeferredCall(a4_2 target) { }

    @Override
    public void run() { }
}
