// Stand-in for the ads SDK's ad request, which no registry serves: only the members this project calls.
package k2;

import android.os.Bundle;

public class d_2 {
    public d_2(a_2 builder) { }

    public static class a_2 {
        public final Params a = new Params();

        public a_2 a(Class<?> adapter, Bundle extras) {
            return this;
        }
    }

    public static class Params {
        /** The request agent. */
        public String k;
    }
}
