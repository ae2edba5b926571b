// Stand-in for the native core of an ad network's security SDK (com.ss.sys.ces), which no
// registry serves. It does none of that core's work: it checks no signature, makes no sign and
// encodes nothing.
package com.ss.sys.ces;

public class SecurityCore {

    /** No native core checks the app's signature here. */
    public static void putSignature(byte[] bytes, int length) {
    }

    /** No native core makes a sign here: always "". */
    public static String getSg() {
        return "";
    }

    /** Hands the bytes back as they are. */
    public static byte[] encode(byte[] bytes) {
        return bytes;
    }
}
