/*
 * Sends a withdraw request with the given id and a fixed amount of "1" on a background thread. It
 * then posts the response and the parsed result to the main thread as a WithdrawResultRunnable.
 */
package com.obrevel.vip;

import android.app.Activity;

import com.obrevel.application.MyApp;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

import presenter.VipPresenter;

public class WithdrawTask implements Runnable {

    public final String id;
    public final VipPresenter presenter;
    public final Activity activity;
    public final boolean needExamine;
    public WithdrawTask(String id, VipPresenter presenter, Activity activity, boolean needExamine) {
        this.id = id;
        this.presenter = presenter;
        this.activity = activity;
        this.needExamine = needExamine;
    }

    public void run() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("amount", "1");
        ApiResponse response = ApiClient.request("/app/user/wxpay", map, Object.class);
        TransferOutToWXResultBean bean = null;
        if (response.isSuccess()) {
            // The bean is parsed only on success. On failure it stays null, and
            // WithdrawResultRunnable reads only the message.
            bean = new Gson().fromJson(response.toString(), TransferOutToWXResultBean.class);
        }
        // Posting to the main handler lets the result step dismiss dialogs and build views on the
        // UI thread.
        MyApp.mainHandler.post(new WithdrawResultRunnable(this, response, bean));
    }


}
