/*
 * Changes the withdrawal password by posting the old and new values. Returns a Bundle with
 * ISSUCCESS on a "200" code, and msg set to the server message or a local failure text.
 */
package app.pager;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.util2.StringUtils;

public class WithdrawPasswordChanger {

    public WithdrawPasswordChanger() {}

    public Bundle changeWithdrawPassword(String oldPassword,
                                         String newPassword) {
        String msg = "操作失败,请重试";
        Bundle data = new Bundle();
        // If either field is empty, the request is skipped and the fill-in-all-fields message is
        // reported.
        if (StringUtils.isEmpty(oldPassword)
                || StringUtils.isEmpty(newPassword)) {
            msg = "请填写完整信息";
        } else {
            Map<String,String> params = new HashMap<>();
            params.put("password", oldPassword);
            params.put("new_password", newPassword);
            String api = ApiClient.getBaseUrl() + "/app/pass/setWithdrawPasswordByOldPassword";
            JSONObject jsonObject = ApiClient.post(api, params);
            if (jsonObject != null) {
                // Exceptions from reading the response are caught without logging; msg then keeps
                // the default failure text.
                try {
                    boolean isSuccess = "200".equals(jsonObject.getString("code"));
                    if (isSuccess) {
                        data.putBoolean("ISSUCCESS", true);
                    } else {
                        msg = jsonObject.getString("msg");
                    }
                } catch (Exception e) {
                }
            }
        }
        data.putString("msg", msg);
        return data;
    }
}
