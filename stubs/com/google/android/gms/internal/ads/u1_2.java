// Stand-in for the ads SDK's internal overlay host, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import overlay.AdOverlay;

public class u1_2 {
    public M m;

    public interface M {
        void w0();

        AdOverlay J();
    }
}
