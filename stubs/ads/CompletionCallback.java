// Stand-in for the ads SDK's internal completion callback, which no registry serves: only the members this project calls.
package ads;

import android.os.RemoteException;

import java.util.List;

public interface CompletionCallback {
    void onComplete(List<?> list) throws RemoteException;
}
