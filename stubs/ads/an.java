// Stand-in for the ads SDK's flag list, which no registry serves: only the members this project calls.
package ads;

import android.content.Context;

public class an {
    /** Whether the start-up may run in this session. */
    public static vm<Boolean> j3_3 = new vm<>(Boolean.TRUE);

    public static void a(Context context) { }
}
