// Stand-in for the ads SDK's internal client check, which no registry serves: only the members this project calls.
package ads;

public class ClientCheck {
    public static boolean shouldSkip() { return false; }
}
