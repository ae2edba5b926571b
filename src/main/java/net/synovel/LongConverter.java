/*
 * Reads the whole response body as text and parses it as a Long; non-numeric text or values
 * outside 64 bits throw NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class LongConverter implements Converter<ResponseBody, Long> {
    public static final LongConverter instance = new LongConverter();

    @Override
    public Long convert(ResponseBody body) throws IOException {
        return Long.valueOf(body.string());
    }
}
