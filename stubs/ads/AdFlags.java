// Stand-in for the ads SDK's internal flag list, which no registry serves: only the members this project calls.
package ads;

public class AdFlags {
    public static final Flag verboseLogging = new Flag();

    public static class Flag {
        public Object getValue() { return Boolean.FALSE; }
    }
}
