// Stand-in for the ads SDK's interstitial ad, which no registry serves: only the members this project calls.
// Loading always gives an ad that shows nothing.
package s2;

import android.app.Activity;
import android.content.Context;

public class a_2 {
    /** Loads an interstitial ad. */
    public static void a(Context context, String adUnitId, k2.d_2 request, b_2 callback) {
        callback.b(new a_2());
    }

    /** Shows the ad. */
    public void d(Activity activity) { }
}
