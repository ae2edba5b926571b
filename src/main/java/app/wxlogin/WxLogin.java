/*
 * Signs in through WeChat: authorize asks the WeChat app for an authorization code, and login and
 * checkBind each send that code to a server endpoint. The server call runs on the app's background
 * executor, and its result is posted back through the app's handler to a WxUserInfoCallback. login
 * and checkBind differ only in the endpoint path and the label given to UserEnvironment.
 */
package app.wxlogin;

import android.content.Context;

import analytics.ActionCallback;
import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.EmptyActionCallback;

import app.AppEnvironmentHolder;

import app.util2.ToastUtils;

import com.obrevel.wxapi.WXEntryActivity;
import com.obrevel.wxapi.WXUserInfoBean;
import com.ff.common.model.UserEnvironment;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.WaitingDialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLogin {
    public static void authorize(Context context, final ActionCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.appId);
        SendAuth.Req req = new SendAuth.Req();
        // The current time in milliseconds, as a string, is both the request's transaction id and
        // the key the callback is registered under.
        String transaction = req.transaction = System.currentTimeMillis() + "";
        req.scope = "snsapi_userinfo";
        req.state = "key";
        // Registered before sendReq, so a response for this transaction has a callback to reach.
        WXEntryActivity.registerCallback(transaction, new WxAuthCallback() {
            @Override
            public void onSuccess(BaseResp response) {
                // errCode 0 is the SDK's success code; only then is the response cast to
                // SendAuth.Resp.
                if (response.errCode == 0) {
                    SendAuth.Resp resp = (SendAuth.Resp) response;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", resp.code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Example: code "abc" arrives as {"code":"abc"}; on any other errCode a toast
                    // is shown and the caller's callback is never called.
                    callback.onSuccess(object);
                } else {
                    ToastUtils.showLong("授权失败");
                }
            }
        });
        // When sendReq returns false, only a toast is shown; the caller is not told.
        if (!api.sendReq(req)) {
            ToastUtils.showLong("微信SDK返回失败");
        }
    }

    public static void login(Context context, final WxUserInfoCallback callback) {
        authorize(context, new EmptyActionCallback() {
            @Override
            public void onSuccess(final JSONObject object) {
                // ApiClient.request hands back its response directly, so the call is made here on
                // the executor, and the result is then passed to the handler.
                AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.showWaitingDialog(context);
                        // "0" is sent only when no JSON object came back; an object without a code
                        // yields an empty string from optString.
                        String code = "0";
                        if (object != null) {
                            code = object.optString("code");
                        }
                        HashMap<String, String> param = new HashMap<>();
                        param.put("code", code);
                        param.put("pjson", new Gson().toJson(new UserEnvironment("loginViaWeChat")));
                        final ApiResponse response = ApiClient.request("/app/user/weixinBind", param, WXUserInfoBean.class);
                        // The caller's callback runs through the handler, not on the executor
                        // thread.
                        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccess()) {
                                    callback.onSuccess((WXUserInfoBean) response.getParsedData());
                                } else {
                                    callback.onFail(response.getMessage());
                                }
                            }
                        });
                        // Any exception from dismissing the dialog is caught and dropped.
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    public static void checkBind(Context context, final WxUserInfoCallback callback) {
        authorize(context, new EmptyActionCallback() {
            @Override
            public void onSuccess(final JSONObject object) {
                AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.showWaitingDialog(context);
                        String code = "0";
                        if (object != null) {
                            code = object.optString("code");
                        }
                        HashMap<String, String> param = new HashMap<>();
                        param.put("code", code);
                        param.put("pjson", new Gson().toJson(new UserEnvironment("wxCheck")));
                        // Same flow as login, with the wxCheck endpoint and label.
                        final ApiResponse response = ApiClient.request("/app/user/wxCheck", param, WXUserInfoBean.class);
                        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccess()) {
                                    callback.onSuccess((WXUserInfoBean) response.getParsedData());
                                } else {
                                    callback.onFail(response.getMessage());
                                }
                            }
                        });
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }
}
