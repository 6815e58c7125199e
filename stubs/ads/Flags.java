// Stand-in for the ads SDK's internal flag list, which no registry serves: only the members this project calls.
package ads;

public class Flags {
    public static Object policyViolationsEnabled;
    public static Object gestureTrackingEnabled;
}
