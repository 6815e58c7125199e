// Stand-in for the ads SDK's internal source factory, which no registry serves: only the members this project calls.
package ads;

public interface SourceProvider {
    Source provide();
}
