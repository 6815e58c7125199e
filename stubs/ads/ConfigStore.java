// Stand-in for the ads SDK's internal configuration holder, which no registry serves: only the members this project calls.
package ads;

public class ConfigStore {
}
