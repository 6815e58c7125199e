// Stand-in for the measurement SDK's internal helper, which no registry serves: only the members this project calls.
package app.shared;

public class SharedHelper {
}
