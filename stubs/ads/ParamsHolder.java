// Stand-in for the ads SDK's internal parameter holder, which no registry serves: only the members this project calls.
package ads;

import java.util.Map;

public class ParamsHolder {
    public Listener listener;

    public interface Listener {
        void onParams(Map params);
    }
}
