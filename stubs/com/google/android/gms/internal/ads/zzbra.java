// Stand-in for the ads SDK's internal adapter status, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class zzbra {
    public zzbra(String name, boolean ready, int latency, String description) { }
}
