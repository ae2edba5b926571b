/*
 * Checks the address form, posts it to the add-address endpoint for the current user on the shared
 * executor, and reports to the view through the main handler. On success, the cached receive
 * address list is reloaded from the background thread before onSaveSuccess is posted. A failed
 * check stops before any request and never shows progress.
 */
package com.obrevel.presenter;

import android.text.TextUtils;

import com.ff.common.model.UserInfo;
import com.obrevel.application.MyApp;
import com.obrevel.view.AddReceiveAddressView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Saves a new receive address from the form and refreshes the cached address list.
 */
public class AddReceiveAddressPresenter {

    public AddReceiveAddressView view;

    public AddReceiveAddressPresenter(AddReceiveAddressView view) {
        this.view = view;
    }

    /**
     * Every field except the postcode is required; a missing one only shows a toast.
     */
    public void submit() {
        // The check covers name, phone, province and detail, so city and postcode may be empty.
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(view.getName()) || TextUtils.isEmpty(view.getPhone())
                || TextUtils.isEmpty(view.getProvince()) || TextUtils.isEmpty(view.getDetail())) {
            view.showToast("请填写完整信息");
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("name", view.getName());
        params.put("mobile", view.getPhone());
        params.put("post_code", view.getPostcode());
        params.put("province", view.getProvince());
        params.put("city", view.getCity());
        params.put("address", view.getDetail());
        // The default flag is passed through as the string the view returns.
        params.put("addrdef", view.getIsDefault());
        view.showProgress();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/addAddress/" + UserInfo.getUserId(), params);
                final boolean success = result != null && "200".equals(result.optString("code"));
                if (success) {
                    // This runs only on success and on the background thread, before the
                    // main-thread callback is posted.
                    ReceiveAddressPresenter.reloadAddresses();
                }
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        if (success) {
                            view.onSaveSuccess();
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
