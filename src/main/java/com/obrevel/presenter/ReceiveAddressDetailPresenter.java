/*
 * Fills a detail screen from the address list cached in UserInfo and sends two changes for the
 * address it holds: its default flag and its deletion. Each request runs on the app executor. When
 * the server answers code "200", the worker thread refreshes the cached list through
 * ReceiveAddressPresenter.reloadAddresses. Only after that does it post to the main thread to hide
 * the loading view and report the outcome.
 */
package com.obrevel.presenter;

import com.ff.common.model.UserInfo;
import com.obrevel.application.MyApp;
import com.obrevel.contract.ReceiveAddressDetailView;
import com.obrevel.model.ReceiveAddressItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Shows one cached receive address and sends its default flag, its deletion and the way to its
 * edit screen.
 */
public class ReceiveAddressDetailPresenter {

    public ReceiveAddressDetailView view;
    /**
     * Address id used to find the cached item, sent as the "id" parameter of both requests and
     * handed to the edit screen.
     */
    public String id;

    public ReceiveAddressDetailPresenter(ReceiveAddressDetailView view, String id) {
        this.view = view;
        this.id = id;
    }

    /**
     * An id missing from the cached list leaves the screen empty.
     */
    public void loadDetail() {
        ReceiveAddressItem item = UserInfo.getUserInfo().getReceiveAddress().getTargetItem(id);
        if (item != null) {
            view.setName(item.getName());
            view.setPhone(item.getMobile());
            view.setPostcode(item.getPost_code());
            // Province and city are joined with no separator, so "Zhejiang" and "Hangzhou" show as
            // "ZhejiangHangzhou"; the street part goes to the detail line below.
            view.setAddress(item.getProvince() + item.getCity());
            view.setAddressDetail(item.getAddress());
            view.setDefaultChecked(item.isDefault());
        }
    }

    public void modify() {
        view.openModify(id);
    }

    /**
     * Sends the checkbox state as the new default flag.
     */
    public void updateDefault() {
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The flag is read before the worker starts, so the value sent is the checkbox state at
        // the moment of the call.
        params.put("addrdef", view.getDefaultFlag());
        view.showLoading();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/defaultAddress/" + UserInfo.getUserId(), params);
                // A null answer or any code other than "200" counts as failure, including a
                // missing code, which optString turns into an empty string.
                final boolean success = result != null && "200".equals(result.optString("code"));
                if (success) {
                    ReceiveAddressPresenter.reloadAddresses();
                }
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        if (!success) {
                            // A null answer gets a fixed network-error text; otherwise the
                            // server's "msg" is shown, empty if absent. On success nothing is
                            // shown beyond hiding the loading view.
                            view.showErrorToast(result == null ? "网络异常,请重试" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }

    public void delete() {
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        view.showLoading();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/delAddress/" + UserInfo.getUserId(), params);
                final boolean success = result != null && "200".equals(result.optString("code"));
                if (success) {
                    // Because the reload runs before the post, the cache no longer holds the
                    // deleted address when finishAfterDelete runs, provided the reload itself
                    // succeeds.
                    ReceiveAddressPresenter.reloadAddresses();
                }
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        if (success) {
                            view.showToast("删除成功");
                            view.finishAfterDelete();
                        } else {
                            view.showErrorToast(result == null ? "网络异常,请重试" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
