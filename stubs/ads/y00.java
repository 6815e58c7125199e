// Stand-in for the ads SDK's main-thread handler, which no registry serves: only the members this project calls.
package ads;

import android.os.Handler;
import android.os.Looper;

public class y00 {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
