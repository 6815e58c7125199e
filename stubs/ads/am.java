// Stand-in for the ads SDK's start-up callback, which no registry serves: only the members this project calls.
package ads;

import com.google.android.gms.internal.ads.a0_2;

public class am {
    public am(a0_2 manager) { }
}
