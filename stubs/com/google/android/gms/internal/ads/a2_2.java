// Stand-in for the ads SDK's internal overlay task target, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class a2_2 {
    public Executor n;
}
