/*
 * Wraps JSON text as an OkHttp request body, encoded to UTF-8 once so the reported length and
 * written bytes match.
 */
package com.yj.zbsdk.core.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body of JSON text.
 */
public class JsonRequestBody extends RequestBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final byte[] content;

    public JsonRequestBody(String json) {
        content = json.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        // Counts bytes, not characters: "é" takes two bytes in UTF-8, so this can exceed
        // json.length().
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
