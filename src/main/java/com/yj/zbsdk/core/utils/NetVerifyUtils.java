package com.yj.zbsdk.core.utils;

import android.widget.Toast;

import com.yj.zbsdk.core.http.callback.JsonResponse;
import com.yj.zbsdk.core.manager.ActivityStackManager;

import org.json.JSONObject;

/**
 * Tells whether the server did what was asked: the answer is JSON with code 200. When it is not,
 * the server's message, if any, is shown.
 */
public class NetVerifyUtils {

    public static final int SUCCESS = 200;

    public static boolean isSuccess(JsonResponse<?, ?> response) {
        if (response == null || !response.isSuccessful() || response.body() == null) return false;
        JSONObject json;
        try {
            json = new JSONObject(response.body().toString());
        } catch (Exception e) {
            return false;
        }
        if (json.optInt("code", -1) == SUCCESS) return true;
        String msg = json.optString("msg");
        if (!msg.isEmpty() && ActivityStackManager.getApplication() != null) {
            Toast.makeText(ActivityStackManager.getApplication(), msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
