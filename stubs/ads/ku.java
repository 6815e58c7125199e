// Stand-in for the ads SDK's adapter list, which no registry serves: only the members this project calls.
package ads;

public class ku {
}
