// Stand-in for the ads SDK's internal latency event, which no registry serves: only the members this project calls.
package ads;

public class CsiEvent {
    public String key;
}
