// Stand-in for the ads SDK's loaded-ad handle, which no registry serves: only the members this project calls.
package ads;

public class kk {
    /** Destroys the ad. */
    public void c() { }
}
