// Stand-in for the ads SDK's internal holder, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class a1_2 {
    public Object o;
    public Object p;
}
