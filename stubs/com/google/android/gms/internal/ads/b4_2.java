// Stand-in for the ads SDK's internal failure task, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import ads.AdErrors;

public class b4_2 {
    public D d;

    public interface D {
        void H(AdErrors error);
    }
}
