/*
 * Returns the whole response body as a String, with no further conversion.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class StringConverter implements Converter<ResponseBody, String> {
    public static final StringConverter instance = new StringConverter();

    @Override
    public String convert(ResponseBody body) throws IOException {
        return body.string();
    }
}
