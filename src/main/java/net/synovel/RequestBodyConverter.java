/*
 * Turns a value into a text/plain UTF-8 RequestBody from its String.valueOf form, as a Retrofit
 * converter. The class keeps no state besides the constant media type, so one shared instance can
 * serve any value type.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * Sends a primitive or a string as a plain-text request body.
 */
public final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final RequestBodyConverter<Object> instance = new RequestBodyConverter<>();

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        // String.valueOf turns null into the text "null", so a null value is sent as those four
        // characters. The number 3 is sent as "3".
        return RequestBody.create(TEXT, String.valueOf(value));
    }
}
