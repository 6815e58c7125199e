// Stand-in for the ads SDK's internal timeout handler, which no registry serves: only the members this project calls.
package ads;

public interface TimeoutHandler {
    void onTimeout();
}
