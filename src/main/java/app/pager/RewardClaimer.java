/*
 * Claims a task's back reward by posting the task id with a passcode from
 * SignHelper.createSignature. Stores the parsed reward on success and returns a Bundle with
 * ISSUCCESS and msg.
 */
package app.pager;

import android.os.Bundle;

import com.obrevel.model.BackRewardModelBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.util2.SignHelper;

public class RewardClaimer {

    public Gson gson = new Gson();
    public BackRewardModelBean reward;

    public RewardClaimer() {}

    public Bundle claimBackReward(String task_id) {
        String msg = "操作失败,请重试";
        Bundle data = new Bundle();
        Map<String,String> params = new HashMap<>();
        params.put("task_id", task_id);
        // The passcode is derived from task_id alone, so both parameters always describe the same
        // id.
        params.put("passcode", SignHelper.createSignature(task_id));
        String api = ApiClient.getBaseUrl() + "/app/act/backReward";
        JSONObject jsonObject = ApiClient.post(api, params);
        if (jsonObject != null) {
            try {
                boolean isSuccess = "200".equals(jsonObject.getString("code"));
                if (isSuccess) {
                    // reward is set only on a "200" code; a failed call leaves the previous value.
                    reward = gson.fromJson(jsonObject.getString("data"), BackRewardModelBean.class);
                    data.putBoolean("ISSUCCESS", true);
                } else {
                    msg = jsonObject.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        data.putString("msg", msg);
        return data;
    }
}
