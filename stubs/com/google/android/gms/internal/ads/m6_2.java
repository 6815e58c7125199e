// Stand-in for the ads SDK's internal list builder, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class m6_2 {
    public void d(Object element) { }
}
