/*
 * Receives WeChat payment responses, shows a toast for a cancel, a success or a common failure,
 * and then closes itself. It uses the app id loaded by WXEntryActivity. The static payCallback is
 * called only when payment succeeds.
 */
package com.obrevel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.LogUtils2;
import app.util2.ToastUtils;

import analytics.ActionCallback;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Kept across responses; it is not cleared after being called.
     */
    public static ActionCallback payCallback;

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.appId);
        api.registerApp(WXEntryActivity.appId);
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
        LogUtils2.logInfo("wx pay entry activity onResp");
        // Responses of other command types skip all handling and only finish the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showWithDuration("支付取消", Toast.LENGTH_LONG);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.showLong("充值成功");
                    if (payCallback != null){
                        // Receives the raw BaseResp as its success object.
                        payCallback.onSuccessObject(baseResp);
                    }
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showWithDuration("微信支付失败",Toast.LENGTH_LONG);
                    break;
                // Other error codes, such as a failed send or a denied authorisation, finish
                // without a toast.
                default:
                    break;
            }
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
