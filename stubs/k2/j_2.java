// Stand-in for the ads SDK's load error, which no registry serves: only the members this project calls.
package k2;

public class j_2 {
    /** The message. */
    public final String b;

    public j_2(String message) {
        this.b = message;
    }
}
