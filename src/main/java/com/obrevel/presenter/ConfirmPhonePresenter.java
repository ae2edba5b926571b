/*
 * showLoading is called on the calling thread, the request runs on the shared executor, and the
 * result returns through the main handler. That handler hides loading in every outcome before
 * success or a message is shown.
 */
package com.obrevel.presenter;

import com.obrevel.application.MyApp;
import com.obrevel.view.ConfirmPhoneView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Sends the phone number a user confirmed for a task to the server and reports the result to the
 * view on the main thread.
 */
public class ConfirmPhonePresenter {

    public ConfirmPhoneView view;

    public ConfirmPhonePresenter(ConfirmPhoneView view) {
        this.view = view;
    }

    public void submitPhoneNumber(final String taskId, final String phoneNumber) {
        view.showLoading();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The map is built inside the task, so each call gets its own; the arguments are
                // final so the task can read them.
                Map<String, String> params = new HashMap<>();
                params.put("task_id", taskId);
                params.put("mobile", phoneNumber);
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/task/confirm_phone", params);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        // There are three outcomes: a null result means no response and shows a
                        // fixed network-error message, code "200" is success, and anything else
                        // shows the server's msg field.
                        if (result == null) {
                            view.showToast("网络异常,请重试");
                        } else if ("200".equals(result.optString("code"))) {
                            view.onSubmitSuccess();
                        } else {
                            view.showToast(result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
