// Stand-in for the ads SDK's internal ad request parcel, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import java.util.List;

public class zzbcy {
    public long n;
    public int p;
    public List<String> q;
    public Object w;
}
