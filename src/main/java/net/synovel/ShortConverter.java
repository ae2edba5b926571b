/*
 * Reads the whole response body as text and parses it as a Short; non-numeric text or values
 * outside -32768 to 32767 throw NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ShortConverter implements Converter<ResponseBody, Short> {
    public static final ShortConverter instance = new ShortConverter();

    @Override
    public Short convert(ResponseBody body) throws IOException {
        return Short.valueOf(body.string());
    }
}
