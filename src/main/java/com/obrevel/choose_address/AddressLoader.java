package com.obrevel.choose_address;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevel.application.MyApp;
import com.obrevel.model.AddressBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import analytics.ApiClient;
import app.util2.ToastUtils;

/**
 * Loads the provinces and their cities for the region chooser and hands them to its listener on
 * the main thread.
 */
public class AddressLoader {

    public AddressListListener listener;

    public AddressLoader(AddressListListener listener) {
        this.listener = listener;
    }

    /**
     * A failed load shows the server's message (or a network hint) and leaves the list empty.
     */
    public void loadAddresses() {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/areaList",
                        new HashMap<String, String>());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && "200".equals(result.optString("code"))) {
                            List<AddressBean> provinces = new Gson().fromJson(result.optString("data"),
                                    new TypeToken<List<AddressBean>>() {
                                    }.getType());
                            listener.onAddressesLoaded(provinces);
                        } else {
                            ToastUtils.showLong(result == null ? "网络异常,请重试" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
