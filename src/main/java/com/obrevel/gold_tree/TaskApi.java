/*
 * Static helpers that start a task, finish a task and sign in. Each builds CommonParams, runs the
 * request on the executor and posts the outcome to the handler. There it dismisses the shared
 * waiting dialog, which these helpers never show themselves and which the caller is expected to
 * have shown. Starting and finishing send the task id with a passcode from
 * SignHelper.createSignature of that same id.
 */
package com.obrevel.gold_tree;

import java.util.HashMap;

import analytics.ActionCallback;
import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.AppEnvironmentHolder;
import app.util2.SignHelper;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

/**
 * 任务接口，包括：任务的开始和完成，签到
 */
public class TaskApi {
    /**
     * 发起任务
     */
    public static void startTask(final String taskId) {
        // Takes no callback, so a caller learns of failure only through the toast.
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                CommonParams commonParams = new CommonParams();
                commonParams.put("id", taskId);
                // The passcode is signed over the same id sent alongside it.
                commonParams.put("passcode", SignHelper.createSignature(taskId));
                params.put("param", commonParams.toString());
                final ApiResponse<Object> response = ApiClient.request("/app/develop/start_task", params, Object.class);

                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Closes a dialog the caller may have opened; if none is showing this is
                        // the only effect on success.
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (!response.isSuccess()) {
                            String message = response.getMessage();
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.showLong(message);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 完成任务
     */
    public static void finishTask(final String taskId, final ActionCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                CommonParams commonParams = new CommonParams();
                commonParams.put("id", taskId);
                commonParams.put("passcode", SignHelper.createSignature(taskId));
                params.put("param", commonParams.toString());
                final ApiResponse<Object> response = ApiClient.request("/app/develop/finish_task", params, Object.class);

                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (response.isSuccess()) {
                            // Any exception from the callback is swallowed, so a failing callback
                            // produces neither a toast nor a crash.
                            try {
                                callback.onSuccess(null);
                            } catch (Exception ignore) {
                            }
                        } else {
                            String message = response.getMessage();
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.showLong(message);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends only the common parameters, with no id or passcode.
     */
    public static void signIn(final ActionCallback callback) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("param", new CommonParams().toString());
                final ApiResponse<Object> response = ApiClient.request("/app/develop/signIn", params, Object.class);

                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (response.isSuccess()) {
                            // Unlike finishTask, the callback is not wrapped, so an exception here
                            // escapes on the handler thread.
                            callback.onSuccess(null);
                        }
                        // The message is toasted after success as well as failure, whereas the two
                        // task helpers toast only on failure.
                        String message = response.getMessage();
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.showLong(message);
                        }
                    }
                });
            }
        });
    }
}
