package com.obvadex.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text of bytes, so raw request and response bodies can go into logs and reports.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }
}
