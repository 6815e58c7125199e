// Stand-in for the ads SDK's internal sample source, which no registry serves: only the members this project calls.
package ads;

public interface ByteSource {
    int readSample(ReadBuffer buffer, int length, boolean allowEnd, int part);
}
