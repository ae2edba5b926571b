package com.obrevel.login;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ActionCallback;
import analytics.ApiClient;
import analytics.ApiResponse;
import app.AppEnvironmentHolder;
import app.util2.ToastUtils;

/**
 * Drives LoginV2Activity: loads what the server knows about this device's account (bound WeChat
 * and phone, a pending invite) and resets the account when the user accepts an invite.
 */
public class LoginPresenter {

    public LoginV2Activity view;
    public Model model = new Model();

    public LoginPresenter(LoginV2Activity view) {
        this.view = view;
    }

    /** The account info of this device, as last loaded. */
    public static class Model {
        public LoginV2ActivityModelBean bean;

        public ApiResponse<LoginV2ActivityModelBean> loadLoginInfo() {
            ApiResponse<LoginV2ActivityModelBean> response =
                    ApiClient.request("/app/pass/loginInfo", new HashMap<String, String>(), LoginV2ActivityModelBean.class);
            if (response.isSuccess()) {
                bean = response.getParsedData();
            }
            return response;
        }
    }

    public void loadLoginInfo() {
        view.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<LoginV2ActivityModelBean> response = model.loadLoginInfo();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!response.isSuccess() || model.bean == null) {
                            view.showErrorLayout();
                            return;
                        }
                        view.showSuccessLayout();
                        if (model.bean.isNewDevice()) {
                            view.showDefaultAvatar();
                        } else {
                            view.showLoginInfo(model.bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Gives up the device's account for the invite identified by sign; on success the callback
     * gets the server's answer and the login info is loaded again.
     */
    public void logout(final String sign, final ActionCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("sign", sign);
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/pass/resetAccount", params);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && "200".equals(result.optString("code"))) {
                            callback.onSuccess(result);
                            loadLoginInfo();
                        } else {
                            ToastUtils.showLong(result == null ? "网络异常！" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
