// Stand-in for the ads SDK's internal flag values, which no registry serves: only the members this project calls.
package ads;

import java.util.Map;

public class FlagStore {
    public static FlagStore instance;
    public Map<Object, Boolean> values;
}
