// Stand-in for the ads SDK's interstitial load callback, which no registry serves: only the members this project calls.
package s2;

public abstract class b_2 {
    /** The load failed. */
    public abstract void a(k2.j_2 error);

    /** The ad loaded. */
    public abstract void b(Object ad);
}
