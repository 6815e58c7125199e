// Stand-in for the ads SDK's loaded-ad handle, which no registry serves: only the members this project calls.
package ads;

import android.os.RemoteException;

public class kk {
    /** Destroys the ad. */
    public void c() throws RemoteException { }
}
