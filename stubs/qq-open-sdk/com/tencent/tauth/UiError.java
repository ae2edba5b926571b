// Stand-in for the QQ open SDK (com.tencent.tauth), which is not on the class path. It does no
// real work of that SDK.
package com.tencent.tauth;

/**
 * The error passed to IUiListener.onError.
 */
public class UiError {

    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
