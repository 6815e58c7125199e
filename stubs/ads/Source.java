// Stand-in for the ads SDK's internal source, which no registry serves: only the members this project calls.
package ads;

public class Source {
}
