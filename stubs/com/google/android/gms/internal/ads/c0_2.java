// Stand-in for the ads SDK's internal latency reporter, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import ads.CsiEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public class c0_2 {
    public BlockingQueue<h0_2> a;
    public LinkedHashMap<String, String> b;

    public Map<String, String> a(Map<String, String> base, Map<String, String> params) { return null; }

    public void b(Map<String, String> params, CsiEvent event) { }
}
