/*
 * Reads the whole response body as text and parses it with Double.valueOf, so non-numeric text
 * throws NumberFormatException.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class DoubleConverter implements Converter<ResponseBody, Double> {
    public static final DoubleConverter instance = new DoubleConverter();

    @Override
    public Double convert(ResponseBody body) throws IOException {
        return Double.valueOf(body.string());
    }
}
