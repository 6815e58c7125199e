// Stand-in for the ads SDK's internal signal flusher, which no registry serves: only the members this project calls.
package ads;

public interface SignalFlusher {
    void flush();
}
