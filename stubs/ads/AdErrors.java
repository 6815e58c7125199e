// Stand-in for the ads SDK's internal error factory, which no registry serves: only the members this project calls.
package ads;

public class AdErrors {
    public static AdErrors create(int code, Object first, Object second) { return null; }
}
