/*
 * Fetches the bank list from the server on the app's executor and reports back to ChooseBankView
 * on the main thread. loadBanks first shows the loading state, then ends in exactly one of
 * showError, or onBanksLoaded followed by showContent.
 */
package com.obrevel.choose_address;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevel.application.MyApp;
import com.obrevel.model.BankBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Loads the bank list for ChooseBankView.
 */
public class ChooseBankPresenter {

    public ChooseBankView view;

    public ChooseBankPresenter(ChooseBankView view) {
        this.view = view;
    }

    public void loadBanks() {
        view.showLoading();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/bankList",
                        new HashMap<String, String>());
                // Parsing runs here on the worker thread. A null reply or any code other than
                // "200" leaves banks null, and the main-thread step treats that as failure.
                final List<BankBean> banks = result != null && "200".equals(result.optString("code"))
                        ? new Gson().<List<BankBean>>fromJson(result.optString("data"),
                        new TypeToken<List<BankBean>>() {
                        }.getType())
                        : null;
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (banks == null) {
                            view.showError();
                        } else {
                            // The list is handed over before showContent, so the view is already
                            // filled when it becomes visible.
                            view.onBanksLoaded(banks);
                            view.showContent();
                        }
                    }
                });
            }
        });
    }
}
