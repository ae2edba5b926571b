package json;

import java.lang.reflect.Type;

/**
 * Turns a parsed JSON value into an object of the given type for JsonDecoder. Returning null lets
 * the next deserializer try.
 */
public interface JsonDeserializer {

    Object deserialize(Object obj, Type type);

    boolean supports(Class<?> clazz);
}
