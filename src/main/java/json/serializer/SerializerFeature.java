package json.serializer;

/**
 * Switches of a SerializeWriter, each one bit of its feature mask.
 */
public enum SerializerFeature {
    WriteClassName,
    WriteNullListAsEmpty;

    public final int mask = 1 << ordinal();
}
