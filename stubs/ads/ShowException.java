// Stand-in for the ads SDK's internal show failure, which no registry serves: only the members this project calls.
package ads;

public class ShowException extends Exception {
    public ShowException(String message) { super(message); }
}
