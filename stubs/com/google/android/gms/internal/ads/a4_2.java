// Stand-in for the ads SDK's internal loader task, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class a4_2 {
    public M m;

    public interface M {
        Executor f();
    }
}
