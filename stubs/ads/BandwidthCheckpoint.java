// Stand-in for the ads SDK's internal bandwidth checkpoint, which no registry serves: only the members this project calls.
package ads;

public class BandwidthCheckpoint {
    public BandwidthCheckpoint(long total, long allocated) { }
}
