/*
 * Buffers JSON text in a StringBuilder and returns it from toString. The constructor ORs the given
 * features' masks into one int that isEnabled tests.
 */
package json.serializer;

import java.io.Writer;

/**
 * Collects JSON text in memory; toString returns what was written.
 */
public class SerializeWriter extends Writer {
    private final StringBuilder buf = new StringBuilder();
    private final int features;

    /**
     * With no features the mask stays 0, so isEnabled is false for every feature.
     */
    public SerializeWriter(SerializerFeature... features) {
        int mask = 0;
        for (SerializerFeature feature : features) {
            mask |= feature.mask;
        }
        this.features = mask;
    }

    public boolean isEnabled(SerializerFeature feature) {
        return (features & feature.mask) != 0;
    }

    /**
     * Writes a null value: "[]" when the given WriteNull...AsEmpty feature is on, else "null".
     */
    public void write(SerializerFeature feature) {
        // Only the feature passed in is tested; e.g. with WriteNullListAsEmpty on, a null list is
        // written as [].
        write(isEnabled(feature) ? "[]" : "null");
    }

    public void writeNullElement() {
        write("null");
    }

    public void writeEnum(Enum<?> value) {
        writeString(value.name());
    }

    /**
     * Writes text as a quoted JSON string, escaping quotes, backslashes and control characters.
     */
    public void writeString(String text) {
        buf.append('"');
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '"' || ch == '\\') {
                buf.append('\\').append(ch);
            } else if (ch < 0x20) {
                // A control character becomes a backslash, a u and four hex digits, so a tab (9)
                // is written as 0009 after the backslash and the u.
                buf.append(String.format("\\u%04x", (int) ch));
            } else {
                buf.append(ch);
            }
        }
        buf.append('"');
    }

    @Override
    public SerializeWriter append(char c) {
        buf.append(c);
        return this;
    }

    @Override
    public void write(String str) {
        buf.append(str);
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        buf.append(cbuf, off, len);
    }

    /**
     * Nothing is held outside the buffer, so flush and close do nothing and the text can still be
     * read after close.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return buf.toString();
    }
}
