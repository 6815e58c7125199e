// Stand-in for the ads SDK's internal ad inspector data, which no registry serves: only the members this project calls.
package ads;

public class InspectorInfo {
    public String sdkVersion;
    public AdapterRegistry adapterRegistry;
    public long networkExtrasExpiry;
    public String networkExtras;
    public AppDetails appDetails;
    public String policyViolations;
    public String openAction;
    public String gesture;

    public Object adSlots() { return null; }

    public interface AdapterRegistry {
        Object describe();
    }

    public interface AppDetails {
        Object toJson();
    }
}
