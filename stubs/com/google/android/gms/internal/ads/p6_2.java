// Stand-in for the ads SDK's internal list copy helper, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import java.util.List;

public class p6_2 {
    public static void u(List list) { }
}
