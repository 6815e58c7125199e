// Stand-in for the ads SDK's internal ad event listener, which no registry serves: only the members this project calls.
package ads;

public interface AdEventListener {
    void onAdFailed(AdErrors error);
}
