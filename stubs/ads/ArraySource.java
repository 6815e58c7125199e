// Stand-in for the ads SDK's internal byte-array source, which no registry serves: only the members this project calls.
package ads;

public class ArraySource<T> extends Source {
    public ArraySource(byte[] data) { }
}
