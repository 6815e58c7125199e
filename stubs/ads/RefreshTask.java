// Stand-in for the ads SDK's internal refresh task, which no registry serves: only the members this project calls.
package ads;

public interface RefreshTask {
    void refresh();
}
