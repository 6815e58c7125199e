// Stand-in for the ads SDK's internal completion notifier, which no registry serves: only the members this project calls.
package ads;

public class CompletionNotifier {
    public CompletionCallback callback;
}
