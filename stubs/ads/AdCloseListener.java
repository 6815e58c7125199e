// Stand-in for the ads SDK's internal close listener, which no registry serves: only the members this project calls.
package ads;

public interface AdCloseListener {
    void onAdClosed();
}
