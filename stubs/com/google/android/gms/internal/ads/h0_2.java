// Stand-in for the ads SDK's internal latency request, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import ads.CsiEvent;

import java.util.Map;

public class h0_2 {
    public Map<String, String> b;
    public Object c;

    public CsiEvent b() { return null; }
}
