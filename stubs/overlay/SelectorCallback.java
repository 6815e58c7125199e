// Stand-in for the ads SDK's internal merged callback, which no registry serves: only the members this project calls.
package overlay;

public class SelectorCallback {
    public SelectorCallback(int type) { }
}
