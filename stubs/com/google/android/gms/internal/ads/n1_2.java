// Stand-in for the ads SDK's internal view event sender, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class n1_2 {
    public void c(String event, String... args) { }
}
