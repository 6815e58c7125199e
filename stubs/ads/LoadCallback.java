// Stand-in for the ads SDK's internal loading callback, which no registry serves: only the members this project calls.
package ads;

public interface LoadCallback {
    void onContinueLoadingRequested(Object source);
}
