// Stand-in for the GDT ad SDK's AdError (com.qq.e), which is not on the class path.
package com.qq.e.comm.util;

/**
 * Why an ad could not be loaded or shown: a code and a message.
 */
public class AdError {

    /** The code the SDK gives when it has no ad to serve. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The answer every stand-in load gives: no ad served. */
    public static AdError noAd() {
        return new AdError(NO_AD, "no ad: the stand-in SDK serves none");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
