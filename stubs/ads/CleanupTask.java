// Stand-in for the ads SDK's internal cleanup task, which no registry serves: only the members this project calls.
package ads;

public interface CleanupTask {
    void cleanUp();
}
