// Stand-in for the ads SDK's banner view internals, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import ads.kk;

public class z_2 {
    /** The loaded ad; this build loads none. */
    public kk i;
}
