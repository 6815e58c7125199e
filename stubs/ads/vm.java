// Stand-in for the ads SDK's flag, which no registry serves: only the members this project calls.
package ads;

public class vm<T> {
    public final T value;

    public vm(T value) {
        this.value = value;
    }
}
