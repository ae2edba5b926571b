/*
 * Reads the whole response body as text and parses it as a Byte; non-numeric text or values
 * outside -128 to 127 throw NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class ByteConverter implements Converter<ResponseBody, Byte> {
    public static final ByteConverter instance = new ByteConverter();

    @Override
    public Byte convert(ResponseBody body) throws IOException {
        return Byte.valueOf(body.string());
    }
}
