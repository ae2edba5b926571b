/*
 * Posts the three Alipay form values to the bind endpoint for the current user on the shared
 * executor, then hands the outcome back to the view through the main handler. The progress
 * indicator is shown before the request and hidden in every outcome, and only a code equal to the
 * string "200" counts as success.
 */
package com.obrevel.presenter;

import com.ff.common.model.UserInfo;
import com.obrevel.application.MyApp;
import com.obrevel.view.AddAlipayView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Binds the user's Alipay account. On success the values are kept in UserInfo, whose fields the
 * parameter names match.
 */
public class AddAlipayPresenter {

    public AddAlipayView view;

    public AddAlipayPresenter(AddAlipayView view) {
        this.view = view;
    }

    public void submit(String realName, String phone, String account) {
        // The map is final so that the background task can send it and, on success, store the same
        // keys in UserInfo.
        final Map<String, String> params = new HashMap<>();
        params.put("realname", realName);
        params.put("zhifb_mobile", phone);
        params.put("zhifb", account);
        view.showProgress();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread. A null result stands for no response.
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/bindAlipay/" + UserInfo.getUserId(), params);
                final boolean success = result != null && "200".equals(result.optString("code"));
                if (success) {
                    // The cache is updated and saved before the callback is posted, so the saved
                    // copy already holds the new values when onAddSuccess runs.
                    UserInfo.addUserInfo(new JSONObject(params));
                    UserInfo.saveUserInfo();
                }
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        if (success) {
                            view.onAddSuccess();
                        } else {
                            // A null result shows a fixed network-error message, and any other
                            // failure shows the server's msg field.
                            view.showToast(result == null ? "网络异常,请重试" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
