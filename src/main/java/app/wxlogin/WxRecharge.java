/*
 * Starts a WeChat Pay recharge: the server creates an order for the amount, and the returned bill
 * fields are copied into a PayReq sent to the WeChat app. The waiting dialog is shown on the
 * calling thread, and the server call runs on the background executor. The dialog is then
 * dismissed and the payment started back through the handler.
 */
package app.wxlogin;

import android.content.Context;

import analytics.ActionCallback;
import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

import app.AppEnvironmentHolder;

import app.util2.ToastUtils;

import com.obrevel.wxapi.WXEntryActivity;
import com.obrevel.wxapi.WXPayBillBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.WaitingDialogHelper;

import java.util.HashMap;

public class WxRecharge {
    public static void pay(Context context, final double amount, final ActionCallback callback) {
        WaitingDialogHelper.showWaitingDialog(context);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<>();
                CommonParams dp = new CommonParams();
                // The amount travels inside CommonParams, serialized with toString into the single
                // "param" field.
                dp.put("amount", amount);
                param.put("param", dp.toString());
                final ApiResponse response = ApiClient.request("/app/user/recharge", param, WXPayBillBean.class);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Dismissed before the result is checked, so the dialog closes on
                            // success and failure alike; exceptions here are dropped.
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception e) {

                        }
                        if (response.isSuccess()) {
                            IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.appId);
                            api.registerApp(WXEntryActivity.appId);
                            WXPayBillBean bill = (WXPayBillBean) response.getParsedData();
                            PayReq request = new PayReq();
                            request.appId = bill.appId;
                            request.partnerId = bill.partnerId;
                            request.prepayId = bill.prepayId;
                            request.packageValue = bill.packageValue;
                            request.nonceStr = bill.nonceStr;
                            request.timeStamp = bill.timeStamp;
                            request.sign = bill.sign;
                            api.sendReq(request);
                            // Called right after sendReq, whose result is unchecked, so it signals
                            // only that the order reached WeChat, not that payment succeeded; on
                            // failure the server message is toasted and the callback is not
                            // called.
                            callback.onSuccessObject(null);
                        } else {
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }
}
