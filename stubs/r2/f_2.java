// Stand-in for the ads SDK's start-up completion task, which no registry serves: only the members this project calls.
package r2;

import com.google.android.gms.internal.ads.a0_2;

public class f_2 implements Runnable {
    private final o2.c_2 listener;

    public f_2(a0_2 manager, o2.c_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(null);
    }
}
