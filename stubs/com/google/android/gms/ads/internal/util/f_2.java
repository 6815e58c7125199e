// Stand-in for the ads SDK's internal stored settings, which no registry serves: only the members this project calls.
package com.google.android.gms.ads.internal.util;

public class f_2 {
    public Object a;
    public boolean w;
    public String x;

    public void l() { }

    public void j(boolean enabled) { }

    public void k(String value) { }

    public N n() { return null; }

    public static class N {
        public String e;
    }
}
