// Stand-in for the ads SDK's internal byte string, which no registry serves: only the members this project calls.
package ads;

public interface ByteString {
    int size();

    byte byteAt(int index);
}
