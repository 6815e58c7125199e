// Stand-in for the protobuf runtime's internal byte sequence, which no registry serves: only the members this project calls.
package app.bytes;

public interface ByteSequence {
    int size();

    byte byteAt(int index);
}
