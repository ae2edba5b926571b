package com.drabevia.sdk.mduisdk.shouguan;

import android.app.Activity;

import com.drabevia.sdk.mduisdk.AdManager;
import com.google.gson.Gson;
import com.mdtmsdk.module.ad.StyleAdEntity;
import com.mdtmsdk.module.coin.CoinRequestInfo;

import java.net.URLEncoder;

import app.ads.ResultCallback;
import app.ads.SdkConstants;
import app.crypto.AesCrypto;
import app.toast.DeviceIdUtils;
import app.toast.HttpClient2;
import app.toast.Logger;
import app.toast.PrefUtils;

/**
 * Account and reports of the video coin-task module. Reports are signed like the SDK's other
 * requests: the fields AES-encrypted into "sign".
 */
public class ShougunaUtil {

    private static final String TAG = "ShougunaUtil";

    private final Activity activity;

    public ShougunaUtil(Activity activity) {
        this.activity = activity;
    }

    /** The coin-task account stored by the SDK. */
    public CoinRequestInfo getCoinInfo() {
        CoinRequestInfo info = new CoinRequestInfo();
        info.accountId = "" + PrefUtils.getInt(activity, SdkConstants.configPrefName, SdkConstants.accountIdKey, 0);
        info.loginKey = "YOUR_LOGIN_KEY";
        return info;
    }

    public void sendMonitor(String event, StyleAdEntity entity, int taskType, String result, String orderId) {
        sendMonitor(event, entity, taskType, result, "0", "0", orderId);
    }

    /**
     * Reports one ad event. fromClose is "1" when it came from the close button, isJump "1" when
     * the click opened a new page.
     */
    public void sendMonitor(String event, StyleAdEntity entity, int taskType, String result, String fromClose,
                            String isJump, String orderId) {
        String detail = base() + "&event=" + event + "&taskType=" + taskType + "&orderId=" + orderId
                + "&fromClose=" + fromClose + "&isJump=" + isJump
                + "&adEntity=" + new Gson().toJson(entity) + "&result=" + result;
        post(SgConstant.MONITOR_URL, detail);
    }

    /** Reports a failed SDK call with its return code and the state of the shown ad. */
    public void uploadErrorCode(int code, String api, String taskType, String orderId, int displayTime,
                                String uniqueKey, int displayCount) {
        String detail = base() + "&code=" + code + "&api=" + api + "&taskType=" + taskType + "&orderId=" + orderId
                + "&displayTime=" + displayTime + "&mUniqueKey=" + uniqueKey + "&displayCount=" + displayCount;
        post(SgConstant.ERROR_URL, detail);
    }

    private String base() {
        return "cid=" + AdManager.getInstance(activity).getValue(SdkConstants.appIdKey)
                + "&imei=" + DeviceIdUtils.getImei(activity)
                + "&cuid=" + AdManager.getInstance(activity).getValue(SdkConstants.userIdKey)
                + "&time=" + System.currentTimeMillis();
    }

    private void post(String url, String detail) {
        String body = "sign=" + URLEncoder.encode(AesCrypto.encrypt(detail)) + "&sdkversion=" + AdManager.sdkVersion;
        HttpClient2.post(url, body, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG, "report ok: " + result);
            }

            @Override
            public void onFailure() {
                Logger.d(TAG, "report failed");
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.d(TAG, "report failed: " + errorMsg);
            }
        });
    }
}
