// Stand-in for the ads SDK's internal player type, which no registry serves: only the members this project calls.
package ads;

public class BandwidthSource {
}
