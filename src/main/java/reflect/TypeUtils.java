package reflect;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Helpers for reflected types.
 */
public final class TypeUtils {

    /**
     * Primitives, their wrappers, strings and other numbers: the values JSON holds directly.
     */
    public static boolean isSimpleType(Class<?> clazz) {
        return clazz.isPrimitive() || clazz == String.class || clazz == Boolean.class
                || clazz == Character.class || Number.class.isAssignableFrom(clazz);
    }

    /**
     * The class behind a type: List for List&lt;String&gt;, String[] for T[] with T a String, the
     * first bound for a type variable or wildcard.
     */
    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = getRawClass(((GenericArrayType) type).getGenericComponentType());
            return Array.newInstance(component, 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return getRawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        if (type instanceof WildcardType) {
            return getRawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }
}
