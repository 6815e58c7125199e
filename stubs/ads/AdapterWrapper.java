// Stand-in for the ads SDK's internal adapter wrapper, which no registry serves: only the members this project calls.
package ads;

public class AdapterWrapper {
    public Object delegate;
}
