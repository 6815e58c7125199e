// Stand-in for the ads SDK's internal merged runnable, which no registry serves: only the members this project calls.
package ads;

public class SelectorRunnable {
    public SelectorRunnable(int type) { }
}
