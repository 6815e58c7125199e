/*
 * Wraps a byte array so that each provide call returns a new ArraySource over it.
 */
package ads;

public final class ByteArraySource implements SourceProvider {
    public final byte[] data;

    /**
     * Copies only the first length bytes; the other constructor keeps the caller's array itself.
     */
    public ByteArraySource(byte[] bytes, int length) {
        this.data = new byte[length];
        System.arraycopy(bytes, 0, this.data, 0, length);
    }

    public ByteArraySource(byte[] data) {
        this.data = data;
    }

    @Override
    public Source provide() {
        return new ArraySource<>(this.data);
    }
}
