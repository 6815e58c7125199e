// Stand-in for the ads SDK's internal state holder, which no registry serves: only the members this project calls.
package ads;

public interface StateHolder {
    void setState(int state);
}
