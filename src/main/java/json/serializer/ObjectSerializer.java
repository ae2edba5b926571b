package json.serializer;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one value of a given kind to the serializer's output.
 */
public interface ObjectSerializer {

    void write(JsonSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException;
}
