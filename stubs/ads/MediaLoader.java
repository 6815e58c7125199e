// Stand-in for the ads SDK's internal media loader, which no registry serves: only the members this project calls.
package ads;

public class MediaLoader {
    public boolean released;
    public LoadCallback callback;
}
