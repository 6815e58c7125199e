// Stand-in for the ads SDK's internal signal collector, which no registry serves: only the members this project calls.
package ads;

public interface SignalCollector {
    void collect();
}
