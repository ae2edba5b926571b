/*
 * Lets Retrofit exchange String and the eight primitive types, boxed or not, as plain text bodies.
 * For responses it picks the matching singleton converter from this package by exact type. For
 * requests it returns one RequestBodyConverter for all of those types. Any other type gets null,
 * which Retrofit takes as a cue to ask the next registered factory.
 */
package net.synovel;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class PrimitiveConverterFactory extends Converter.Factory {

    public static PrimitiveConverterFactory create() {
        return new PrimitiveConverterFactory();
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Types are compared by identity with these Class objects, so a parameterized or otherwise
        // different Type instance never matches here.
        if (type == String.class
                || type == boolean.class
                || type == Boolean.class
                || type == byte.class
                || type == Byte.class
                || type == char.class
                || type == Character.class
                || type == double.class
                || type == Double.class
                || type == float.class
                || type == Float.class
                || type == int.class
                || type == Integer.class
                || type == long.class
                || type == Long.class
                || type == short.class
                || type == Short.class) {
            return RequestBodyConverter.instance;
        }
        return null;
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Wrapper and primitive Class objects share one converter: int.class and Integer.class
        // both get IntegerConverter.instance.
        if (type == String.class) {
            return StringConverter.instance;
        }
        if (type == Boolean.class || type == boolean.class) {
            return BooleanConverter.instance;
        }
        if (type == Byte.class || type == byte.class) {
            return ByteConverter.instance;
        }
        if (type == Character.class || type == char.class) {
            return CharacterConverter.instance;
        }
        if (type == Double.class || type == double.class) {
            return DoubleConverter.instance;
        }
        if (type == Float.class || type == float.class) {
            return FloatConverter.instance;
        }
        if (type == Integer.class || type == int.class) {
            return IntegerConverter.instance;
        }
        if (type == Long.class || type == long.class) {
            return LongConverter.instance;
        }
        if (type == Short.class || type == short.class) {
            return ShortConverter.instance;
        }
        // Returning null leaves any other type, such as a List or a custom class, to later
        // factories.
        return null;
    }
}
