/*
 * Converts strings, characters, booleans and numbers by branching on the raw target class.
 * serialize returns the value unchanged, and deserialize parses the value's toString text.
 */
package json;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

import reflect.TypeUtils;

/**
 * Strings, characters, booleans and numbers: written as they are, read back from their text.
 */
public final class SimpleTypeAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(Object obj, Type type) {
        Class<?> clazz = TypeUtils.getRawClass(type);
        String text = obj.toString();
        if (clazz == String.class) {
            return text;
        }
        if (clazz == Boolean.class || clazz == boolean.class) {
            // Boolean.valueOf gives true only for "true" in any letter case; all other text gives
            // false.
            return Boolean.valueOf(text);
        }
        if (clazz == Character.class || clazz == char.class) {
            // Only the first character is kept, and empty text gives null.
            return text.length() > 0 ? text.charAt(0) : null;
        }
        // Numbers go through BigDecimal, so "1.0" still reads as an int.
        BigDecimal number = new BigDecimal(text);
        // Text that is not a number has already thrown NumberFormatException from the BigDecimal
        // constructor. intValue truncates and wraps without error: "1.9" gives 1, and "3000000000"
        // gives -1294967296.
        if (clazz == Integer.class || clazz == int.class) {
            return number.intValue();
        }
        if (clazz == Long.class || clazz == long.class) {
            return number.longValue();
        }
        if (clazz == Short.class || clazz == short.class) {
            return number.shortValue();
        }
        if (clazz == Byte.class || clazz == byte.class) {
            return number.byteValue();
        }
        if (clazz == Float.class || clazz == float.class) {
            return number.floatValue();
        }
        if (clazz == Double.class || clazz == double.class) {
            return number.doubleValue();
        }
        if (clazz == BigInteger.class) {
            return number.toBigInteger();
        }
        // Any other target class, BigDecimal included, receives the BigDecimal itself.
        return number;
    }

    @Override
    public Object serialize(Object obj) {
        return obj;
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return TypeUtils.isSimpleType(clazz);
    }
}
