// Stand-in for the ads SDK's internal initialization tracker, which no registry serves: only the members this project calls.
package ads;

import com.google.android.gms.internal.ads.zzbra;

import java.util.Map;

public class InitializationTracker {
    public boolean initialized;
    public long startTime;
    public Map<String, zzbra> adapterStatus;
    public StatusFuture statusFuture;

    public interface StatusFuture {
        boolean setException(Throwable error);
    }
}
