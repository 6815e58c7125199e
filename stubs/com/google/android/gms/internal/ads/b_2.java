// Stand-in for the ads SDK's internal media period, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import ads.LoadCallback;
import ads.SampleQueue;

public class b_2 {
    public boolean U;
    public LoadCallback z;
    public SampleQueue[] B;
    public a1_2 u;
}
