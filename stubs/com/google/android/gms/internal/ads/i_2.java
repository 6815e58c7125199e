// Stand-in for the ads SDK's internal flag, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class i_2 {
    public Object m() { return null; }
}
