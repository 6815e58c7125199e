// Stand-in for the ads SDK's internal settings check, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class z1_2 {
    public Object m;
    public N n;

    public static class N {
        public Object m;
    }
}
