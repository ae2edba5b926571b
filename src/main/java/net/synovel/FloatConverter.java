/*
 * Reads the whole response body as text and parses it with Float.valueOf, so non-numeric text
 * throws NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class FloatConverter implements Converter<ResponseBody, Float> {
    public static final FloatConverter instance = new FloatConverter();

    @Override
    public Float convert(ResponseBody body) throws IOException {
        return Float.valueOf(body.string());
    }
}
