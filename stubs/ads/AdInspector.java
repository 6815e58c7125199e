// Stand-in for the ads SDK's internal ad inspector, which no registry serves: only the members this project calls.
package ads;

public class AdInspector {
    public InspectorBridge bridge;
    public InspectorInfo info;
}
