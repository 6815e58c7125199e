// Stand-in for the ads SDK's internal task holder, which no registry serves: only the members this project calls.
package ads;

public class InertTask {
}
