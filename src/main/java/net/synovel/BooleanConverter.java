/*
 * Reads the whole response body as text and converts it with Boolean.valueOf, which gives true
 * only for "true" in any letter case.
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class BooleanConverter implements Converter<ResponseBody, Boolean> {
    public static final BooleanConverter instance = new BooleanConverter();

    @Override
    public Boolean convert(ResponseBody body) throws IOException {
        return Boolean.valueOf(body.string());
    }
}
