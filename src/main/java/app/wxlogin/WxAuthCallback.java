/*
 * Receives the WeChat SDK response for an authorization request.
 */
package app.wxlogin;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WxAuthCallback {
    void onSuccess(BaseResp response);
}
