// Stand-in for the ads SDK's start-up helper, which no registry serves: only the members this project calls.
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.a0_2;

public class ta0 {
    public static ta0 o;

    public ta0(int version) { }

    public ta0(a0_2 manager) { }

    public void h(Context context, Object options) { }
}
