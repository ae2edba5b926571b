package com.yj.zbsdk.core.http.callback;

import android.app.Activity;
import android.content.Context;

import com.yj.zbsdk.core.dialog.WaitingDialog;

/**
 * What a request does with its answer, on the main thread: onResponse for every answer (by
 * default passing a successful one on to onSuccess), onError (then onFailure) when none came, and
 * onFinish (then onEnd) after either. Built with a screen and a message, it shows a waiting dialog
 * while the request runs.
 */
public abstract class JsonCallback<T> {

    private WaitingDialog dialog;

    public JsonCallback() {
    }

    public JsonCallback(Context context, String message) {
        this(context, true, message);
    }

    /** showDialog: whether the waiting dialog with message is shown. */
    public JsonCallback(Context context, boolean showDialog, String message) {
        if (showDialog && context instanceof Activity) {
            dialog = WaitingDialog.builder(context).setMessage(message);
        }
    }

    /** Before the request goes out. */
    public void onStart() {
        if (dialog != null) dialog.show();
    }

    public void onResponse(JsonResponse<T, String> response) {
        if (response.isSuccessful()) onSuccess(response);
    }

    public void onSuccess(JsonResponse<T, String> response) {
    }

    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
    }

    public void onFinish() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        onEnd();
    }

    public void onEnd() {
    }
}
