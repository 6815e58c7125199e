// Stand-in for the ads SDK's internal task target, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class w1_2 {
    public static void U0(w1_2 target) { }
}
