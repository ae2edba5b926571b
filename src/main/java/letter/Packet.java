package letter;

/**
 * The bytes of an encoded letter, and whether its body is compressed.
 */
public final class Packet {
    public final boolean compressed;
    public final byte[] data;

    public Packet(boolean compressed, byte[] data) {
        this.compressed = compressed;
        this.data = data;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public byte[] getData() {
        return data;
    }
}
