// Stand-in for the ads SDK's internal load failure notifier, which no registry serves: only the members this project calls.
package ads;

import android.os.RemoteException;

public class LoadFailureNotifier {
    public Listener listener;

    public interface Listener {
        void onAdFailedToLoad(int code) throws RemoteException;
    }
}
