/*
 * Holds the id of one saved address, fills the edit form from the receive address list cached in
 * UserInfo, and posts the edited fields to the edit-address endpoint on the shared executor. A
 * successful save reloads the cached list on the background thread before finishWithSuccess is
 * posted to the main handler.
 */
package com.obrevel.presenter;

import android.text.TextUtils;

import com.ff.common.model.UserInfo;
import com.obrevel.application.MyApp;
import com.obrevel.model.ReceiveAddressItem;
import com.obrevel.view.ModifyAddressView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Edits one saved receive address: fills the form from the cached list and saves the changes.
 */
public class ModifyAddressPresenter {

    public ModifyAddressView view;
    /**
     * This is the address id given at construction. It both finds the cached item and is sent as
     * the id parameter when saving.
     */
    public String id;

    public ModifyAddressPresenter(ModifyAddressView view, String id) {
        this.view = view;
        this.id = id;
    }

    /**
     * An id missing from the cached list leaves the form empty.
     */
    public void loadAddress() {
        // No request is made here. The form is filled only from the cached list, matched by id
        // through getTargetItem.
        ReceiveAddressItem item = UserInfo.getUserInfo().getReceiveAddress().getTargetItem(id);
        if (item != null) {
            view.setName(item.getName());
            view.setPhone(item.getMobile());
            view.setPostcode(item.getPost_code());
            // Province and city go to the view together in one call.
            view.setRegion(item.getProvince(), item.getCity());
            view.setAddressDetail(item.getAddress());
        }
    }

    /**
     * Every field except the postcode is required; a missing one only shows a toast. The default
     * flag is left as it is.
     */
    public void submit() {
        // Name, phone, province and detail are checked, while city, like postcode, is not.
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(view.getName()) || TextUtils.isEmpty(view.getPhone())
                || TextUtils.isEmpty(view.getProvince()) || TextUtils.isEmpty(view.getAddressDetail())) {
            view.showToast("请填写完整信息");
            return;
        }
        // No addrdef key is put, unlike the add form, so the default flag is not sent at all.
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("name", view.getName());
        params.put("mobile", view.getPhone());
        params.put("post_code", view.getPostcode());
        params.put("province", view.getProvince());
        params.put("city", view.getCity());
        params.put("address", view.getAddressDetail());
        view.showLoading();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/editAddress/" + UserInfo.getUserId(), params);
                final boolean success = result != null && "200".equals(result.optString("code"));
                if (success) {
                    // This runs only on a "200" code and before the main-thread callback is
                    // posted.
                    ReceiveAddressPresenter.reloadAddresses();
                }
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        if (success) {
                            view.finishWithSuccess();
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
