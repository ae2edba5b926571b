/*
 * Receives the server's WeChat user info, or an error message on failure.
 */
package app.wxlogin;

import com.obrevel.wxapi.WXUserInfoBean;

public interface WxUserInfoCallback {
    void onSuccess(WXUserInfoBean info);

    void onFail(String err);
}
