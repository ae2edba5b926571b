/*
 * Receives WeChat SDK responses for shares and authorisation and turns them into toasts,
 * share-reward reports and callbacks. The app id is read from default shared preferences when the
 * class is first used, and WXUtil and WXPayEntryActivity read the same static value. Senders store
 * reward texts in the static shareSuccessText and shareSuccessExtra fields and register callbacks
 * by transaction id. onResp consumes both and then finishes the activity.
 */
package com.obrevel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.AppEnvironmentHolder;

import app.util2.ToastUtils;

import app.wxlogin.WxAuthCallback;

import analytics.ShareRewardApi;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String appId;//wx_appid
    public IWXAPI api;
    public static String shareSuccessText = "";
    public static String shareSuccessExtra="";

    static {
        // Runs at class initialisation, so the first read of appId, from here or from WXUtil,
        // loads the key wx_appid and falls back to the default string when it is unset.
        if(appId==null){
            appId=PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment()
                    .getContext()).getString("wx_appid", "YOUR_WX_APP_ID");
        }
    }

    /**
     * Pending callbacks keyed by request transaction; registerCallback creates the map on first
     * use.
     */
    public static HashMap<String, WxAuthCallback> pendingCallbacks;
    public static void registerCallback(String transaction, WxAuthCallback instance) {
        if(pendingCallbacks == null)
            pendingCallbacks = new HashMap<>();
        // Limits growth: once eleven entries are held, the next registration empties the map
        // first, leaving only the new entry.
        if(pendingCallbacks.size() > 10)
            pendingCallbacks.clear();
        pendingCallbacks.put(transaction, instance);
    }
    public void dispatchResult(BaseResp resp) {
        if(pendingCallbacks != null) {
            // A callback receives the response whatever its errCode and is removed after its
            // single call; responses with unknown transactions are ignored.
            WxAuthCallback callback = pendingCallbacks.get(resp.transaction);
            if(callback != null) {
                callback.onSuccess(resp);
                pendingCallbacks.remove(resp.transaction);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showWithDuration("微信授权失败", Toast.LENGTH_LONG);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtils.showWithDuration("分享发生错误", Toast.LENGTH_LONG);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Reward reports are sent only for a successful response, and only for texts that
                // are not empty.
                if(!TextUtils.isEmpty(shareSuccessText)) {
                    ShareRewardApi.reportTaskShared(shareSuccessText);
                }
                if(!TextUtils.isEmpty(shareSuccessExtra)){
                    ShareRewardApi.reportShareReward(shareSuccessExtra);
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                ToastUtils.showWithDuration("微信发送失败，请重试", Toast.LENGTH_LONG);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                ToastUtils.showWithDuration("不支持微信分享，请检查是否为线上版本", Toast.LENGTH_LONG);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showWithDuration("取消分享", Toast.LENGTH_LONG);
                break;
        }
        // Reset after every response, so a reward text set for one share is reported at most once.
        shareSuccessText = "";
        shareSuccessExtra="";
        dispatchResult(baseResp);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
