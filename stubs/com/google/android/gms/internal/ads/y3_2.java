// Stand-in for the ads SDK's internal preloader, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class y3_2 {
    public M m;

    public void H3(int code) { }

    public interface M {
        Executor f();
    }
}
