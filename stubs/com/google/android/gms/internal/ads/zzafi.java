// Stand-in for the ads SDK's internal track group, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

public class zzafi {
}
