// Stand-in for the ads SDK's internal parameter event, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class g0_2 {
    public Object n;
    public Object o;
}
