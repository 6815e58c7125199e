// Stand-in for the ads SDK's internal ad inspector page, which no registry serves: only the members this project calls.
package ads;

public interface InspectorBridge {
    void setGlobal(String name, String value);
}
