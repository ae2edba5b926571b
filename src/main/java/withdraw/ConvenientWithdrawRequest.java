/*
 * Posts the withdrawal parameters to the convenient-withdraw endpoint and packs the outcome into a
 * Bundle for the presenter.
 */
package withdraw;

import android.os.Bundle;

import com.obrevel.gold_box.GoldBoxExchangeResultBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * 便捷提现、微信提现
 */

public class ConvenientWithdrawRequest {

    public static Bundle requestConvenientWithdraw(String realName, String idCard,
                                                   String taskId, String taskCplId, String amount,int amountGold) {
        Bundle bundle = new Bundle();
        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("idCard", idCard);
        params.put("task_id", taskId);
        params.put("task_cpl_id", taskCplId);
        params.put("amount", amount);
        // The gold amount is sent as its decimal string, e.g. 300 becomes "300".
        params.put("amount_gold",""+amountGold);
        JSONObject obj = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/wxpay_convenient", params);
        // Default message kept for a null response, a code 200 or 250 answer, or a JSON error;
        // only another code replaces it with the server's msg.
        String msg = "操作失败,请重试";

        if (obj != null) {
            try {
                if ("200".equals(obj.getString("code"))) {
                    GoldBoxExchangeResultBean goldBoxExchangeResultBean = new Gson().fromJson(obj.optString("data"), GoldBoxExchangeResultBean.class);
                    bundle.putSerializable("bean",goldBoxExchangeResultBean);
                    bundle.putBoolean("ISSUCCESS", true);
                    // The name and ID card are saved to the user info only after a successful
                    // answer.
                    UserInfo.getUserInfo().setWXTransferOutAccount(realName);
                    UserInfo.getUserInfo().setWXTransferOutIdCard(idCard);
                } else if ("250".equals(obj.getString("code"))) {
                    // Code 250 sets only this flag; ISSUCCESS stays absent, so Bundle.getBoolean
                    // reads it as false.
                    bundle.putBoolean("250",true);
                } else {
                    msg = obj.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bundle.putString("msg", msg);

        return bundle;
    }

}
