/*
 * Reads the whole response body as text and returns its single character. An empty body or a
 * longer one throws an IOException naming the actual length, such as 2 for "ab".
 */
package net.synovel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class CharacterConverter implements Converter<ResponseBody, Character> {
    public static final CharacterConverter instance = new CharacterConverter();

    @Override
    public Character convert(ResponseBody body) throws IOException {
        String value = body.string();
        if (value.length() != 1) {
            throw new IOException(
                    "Expected body of length 1 for Character conversion but was " + value.length());
        }
        return value.charAt(0);
    }
}
