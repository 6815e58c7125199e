// Stand-in for the ads SDK's internal mediation adapter, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class v3_2 {
    public D d;

    public static class D {
        public Object o;
        public Object p;
    }
}
