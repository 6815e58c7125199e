// Stand-in for the ads SDK's start-up settings manager, which no registry serves: only the members this project calls.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;

import ads.ta0;

public class a0_2 {
    private static final a0_2 instance = new a0_2();

    /** Listeners waiting for the start-up to finish. */
    public final ArrayList<Object> a = new ArrayList<>();
    public final Object b = new Object();
    public Service c;
    public boolean d;
    public boolean e;
    public k2.m_2 f = new k2.m_2(-1, -1, null, new ArrayList<String>());
    public ta0 g_3;

    public static a0_2 a() {
        return instance;
    }

    public String b() {
        return "0";
    }

    public void c() { }

    public void d(Context context) {
        if (c == null) {
            c = new Service();
        }
    }

    /** The ads service, reached by remote calls; this build has none, so every call does nothing. */
    public static class Service {
        public void w2(Object listener) throws RemoteException { }

        public void g1(Object adapters) { }

        public void b() { }

        public void p1(String unitId, Object wrapper) { }
    }
}
