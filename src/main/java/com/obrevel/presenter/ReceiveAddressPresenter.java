package com.obrevel.presenter;

import com.ff.common.model.UserInfo;
import com.obrevel.application.MyApp;
import com.obrevel.model.ReceiveAddressList;
import com.obrevel.view.ReceiveAddressView;

import java.util.HashMap;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Loads the user's receive addresses into UserInfo and tells the list screen whether there are
 * any.
 */
public class ReceiveAddressPresenter {

    public ReceiveAddressView view;

    public ReceiveAddressPresenter(ReceiveAddressView view) {
        this.view = view;
    }

    /**
     * A failed load leaves the cached list and the screen shows that.
     */
    public void loadAddresses() {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                reloadAddresses();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (UserInfo.getUserInfo().getReceiveAddress().isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showList();
                        }
                    }
                });
            }
        });
    }

    /**
     * Blocking: fetches the address list and replaces the one UserInfo keeps, which is then saved.
     * Returns false when the request failed and the cached list stayed.
     */
    public static boolean reloadAddresses() {
        JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/address/" + UserInfo.getUserId(),
                new HashMap<String, String>());
        if (result == null || !"200".equals(result.optString("code"))) {
            return false;
        }
        ReceiveAddressList list = new ReceiveAddressList();
        if (result.optJSONArray("data") != null) {
            list.initData(result.optJSONArray("data"));
        }
        ReceiveAddressList cached = UserInfo.getUserInfo().getReceiveAddress();
        cached.clear();
        cached.addAll(list);
        UserInfo.saveUserInfo();
        return true;
    }
}
