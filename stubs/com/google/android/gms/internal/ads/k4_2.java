// Stand-in for the ads SDK's internal holder, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class k4_2 {
    public D d;

    public interface D {
        void O();
    }
}
