/*
 * Writes an enum as name() and reads it back with Enum.valueOf on the raw class, so an unknown or
 * differently cased name throws IllegalArgumentException.
 */
package json;

import java.lang.reflect.Type;

import reflect.TypeUtils;

/**
 * Enums travel as the name of their constant.
 */
public final class EnumAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(Object obj, Type type) {
        return Enum.valueOf((Class) TypeUtils.getRawClass(type), obj.toString());
    }

    @Override
    public Object serialize(Object obj) {
        return ((Enum<?>) obj).name();
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return clazz.isEnum();
    }
}
