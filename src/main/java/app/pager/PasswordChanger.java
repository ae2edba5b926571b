/*
 * Posts the old, new and confirmed login passwords for the current user. Returns a Bundle with
 * ISSUCCESS on a "200" code, and a msg holding either the server message or a local failure text.
 */
package app.pager;

import android.os.Bundle;

import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.util2.StringUtils;

public class PasswordChanger {

    public PasswordChanger() {}

    public Bundle changePassword(String oldPassword,
                                 String newPassword,
                                 String confirmPassword) {
        String msg = "操作失败,请重试";
        Bundle data = new Bundle();
        // Any empty field stops the request with the fill-in-all-fields message. The new and
        // confirmed values are not compared here; all three are sent as they are.
        if (StringUtils.isEmpty(oldPassword)
                || StringUtils.isEmpty(newPassword)
                || StringUtils.isEmpty(confirmPassword)) {
            msg = "请填写完整信息";

        } else {
            Map<String,String> params = new HashMap<>();
            params.put("password", oldPassword);
            params.put("new_password", newPassword);
            params.put("re_new_password", confirmPassword);
            String api = ApiClient.getBaseUrl() + "/app/user/setpwd/" + UserInfo.getUserId();
            JSONObject jsonObject = ApiClient.post(api, params);
            if (jsonObject != null) {
                try {
                    boolean isSuccess = "200".equals(jsonObject.getString("code"));
                    if (isSuccess) {
                        data.putBoolean("ISSUCCESS", true);
                    } else {
                        // Only a non-200 code replaces the default failure text; on success msg
                        // keeps it.
                        msg = jsonObject.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        data.putString("msg", msg);
        return data;
    }
}
