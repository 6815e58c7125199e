// Stand-in for the ads SDK's internal show controller, which no registry serves: only the members this project calls.
package ads;

public class ShowController {
    public boolean timedOut;

    public void onFailure(ShowException error) { }
}
