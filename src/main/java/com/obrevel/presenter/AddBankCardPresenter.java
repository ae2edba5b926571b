/*
 * Reads the eight bank card fields from the view, posts them to the bind-bank endpoint for the
 * current user on the shared executor, and reports back through the main handler. The fields are
 * read on the thread that called submit, before the background task starts. A "200" code updates
 * and saves UserInfo before the view hears of success.
 */
package com.obrevel.presenter;

import com.ff.common.model.UserInfo;
import com.obrevel.application.MyApp;
import com.obrevel.view.AddBankCardView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Binds the user's bank card from the form. On success the values are kept in UserInfo, whose
 * fields the parameter names match.
 */
public class AddBankCardPresenter {

    public AddBankCardView view;

    public AddBankCardPresenter(AddBankCardView view) {
        this.view = view;
    }

    public void submit() {
        // No field is checked here, so empty or null values from the view go into the map as they
        // are.
        final Map<String, String> params = new HashMap<>();
        params.put("realname", view.getRealName());
        params.put("sfz_code", view.getPersonId());
        params.put("area", view.getAddress());
        params.put("bankBranch", view.getBranch());
        params.put("bank_account_num", view.getBankAccount());
        params.put("bank_id", view.getBankId());
        params.put("bank_name", view.getBankNameValue());
        params.put("bank_code", view.getBankCode());
        view.showProgress();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/bindBank/" + UserInfo.getUserId(), params);
                // A null result means no response, and only the string code "200" is success.
                final boolean success = result != null && "200".equals(result.optString("code"));
                if (success) {
                    UserInfo.addUserInfo(new JSONObject(params));
                    UserInfo.saveUserInfo();
                }
                // The view is touched only on the main handler, after the cache has been saved, so
                // onAddSuccess runs with the stored card already in place.
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        if (success) {
                            view.onAddSuccess();
                        } else {
                            view.showToast(result == null ? "网络异常,请重试" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
