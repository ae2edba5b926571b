package json.serializer;

import java.util.Enumeration;

import config.SerializeConfig;

/**
 * Carries one serialization: the writer, the serializers registered in the config, and the path of
 * the value being written.
 */
public class JsonSerializer {
    public final SerializeWriter out;
    public final SerializeConfig config;
    public SerialPath context;

    public JsonSerializer(SerializeWriter out, SerializeConfig config) {
        this.out = out;
        this.config = config;
    }

    public SerializeWriter getWriter() {
        return out;
    }

    /**
     * Makes a child of parent the current path, one level deeper.
     */
    public void setContext(SerialPath parent, Object object, Object fieldName, int features) {
        context = new SerialPath(parent, object, fieldName, parent == null ? 0 : parent.depth + 1, features);
    }

    /**
     * The serializer registered for clazz; otherwise enums and enumerations get their own, and any
     * other value is written as the string of toString().
     */
    public ObjectSerializer getObjectWriter(Class<?> clazz) {
        ObjectSerializer writer = config.get(clazz);
        if (writer != null) {
            return writer;
        }
        if (Enum.class.isAssignableFrom(clazz)) {
            return EnumSerializer.instance;
        }
        if (Enumeration.class.isAssignableFrom(clazz)) {
            return EnumerationSerializer.instance;
        }
        return (serializer, object, fieldName, fieldType, features) -> serializer.out.writeString(object.toString());
    }
}
