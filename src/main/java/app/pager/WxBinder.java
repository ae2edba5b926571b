/*
 * Reads the official-account binding info and submits a verification code to bind it. A successful
 * bind also copies the returned account and icon values into the shared UserInfo.
 */
package app.pager;

import android.os.Bundle;

import com.obrevel.bind_wx_official.BindWxOfficialBean;
import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import analytics.ApiResponse;

public class WxBinder {

    public BindWxOfficialBean wxInfo;

    public WxBinder() {}

    public ApiResponse fetchBindInfo() {
        ApiResponse response = ApiClient.get("/app/about/bindWX", new HashMap<>(), BindWxOfficialBean.class);
        if (response.isSuccess()) {
            // wxInfo changes only on success; the response is returned either way.
            wxInfo = (BindWxOfficialBean) response.getParsedData();
        }
        return response;
    }

    public Bundle bindWx(String verifyCode) {
        String msg = "操作失败,请重试";
        Bundle data = new Bundle();
        Map<String,String> params = new HashMap<>();
        params.put("verifyCode", verifyCode);
        String api = ApiClient.getBaseUrl() + "/app/user/boundwx";
        JSONObject jsonObject = ApiClient.post(api, params);
        if (jsonObject != null) {
            try {
                boolean isSuccess = "200".equals(jsonObject.getString("code"));
                if (isSuccess) {
                    // ISSUCCESS is put before the two fields are read, so if either field is
                    // missing the Bundle still reports success and the exception is only printed.
                    data.putBoolean("ISSUCCESS", true);
                    UserInfo.getUserInfo().setWXOfficialAccounts(jsonObject.getString("WXOfficialAccounts"));
                    UserInfo.getUserInfo().setWx_icon(jsonObject.getString("wx_icon"));
                } else {
                    msg = jsonObject.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        data.putString("msg", msg);
        return data;
    }
}
