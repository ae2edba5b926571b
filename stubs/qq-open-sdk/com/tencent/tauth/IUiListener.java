// Stand-in for the QQ open SDK (com.tencent.tauth), which is not on the class path. It does no
// real work of that SDK.
package com.tencent.tauth;

/**
 * Receives the outcome of a QQ or Qzone share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
