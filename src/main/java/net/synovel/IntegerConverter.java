/*
 * Reads the whole response body as text and parses it as an Integer; non-numeric text or values
 * outside the 32-bit range throw NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class IntegerConverter implements Converter<ResponseBody, Integer> {
    public static final IntegerConverter instance = new IntegerConverter();

    @Override
    public Integer convert(ResponseBody body) throws IOException {
        return Integer.valueOf(body.string());
    }
}
