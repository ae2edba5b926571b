/*
 * Builds the text of cache keys: an MD5 hex digest of a string, and formatting that does not
 * depend on the locale.
 */
package cachecore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Text helpers for building cache keys.
 */
public class CacheUtils {

    /**
     * The MD5 of text as 32 lower-case hex digits.
     */
    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // getBytes() uses the platform's default charset.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                // %02x pads each byte to two digits, so -1 prints "ff" and 10 prints "0a", and 16
                // bytes give 32 digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps digits and separators the same whatever the device's locale.
        return String.format(Locale.US, format, args);
    }
}
