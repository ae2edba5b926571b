// Stand-in for a helper of the Alipay SDK (com.alipay.sdk), which is not on the class path. It
// does no real work of that SDK.
package com.alipay.sdk.util;

import java.security.SecureRandom;

/**
 * Makes random keys.
 */
public class l_2 {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random string of the given length made of letters and digits.
     */
    public static String e(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
