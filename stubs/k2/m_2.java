// Stand-in for the ads SDK's request configuration, which no registry serves: only the members this project calls.
package k2;

import java.util.List;

public class m_2 {
    public final List<String> testDeviceIds;

    public m_2(int childDirected, int underAge, String maxRating, List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }
}
