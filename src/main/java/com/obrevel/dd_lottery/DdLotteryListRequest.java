/*
 * Fetches three history lists for a type and keeps them in fields for later reads. The response
 * data is read as a raw JSON object: the value under each of three keys is read as text and parsed
 * by Gson into a list of history beans. The two pending checks scan the blue and red lists left by
 * the last fetch.
 */
package com.obrevel.dd_lottery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DdLotteryListRequest {

    public List<DdLotteryHistoryBean> myList;

    public List<DdLotteryHistoryBean> blueList;

    public List<DdLotteryHistoryBean> redList;

    public ApiResponse fetchList(String type) {
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        commonParams.put("type", type);
        params.put("param", commonParams.toString());
        // The typed parse is not used here; the raw data string is parsed by hand below.
        ApiResponse response = ApiClient.request("/app/act/ddLotteryList", params, Object.class);
        if (response.isSuccess()) {
            try {
                JSONObject jsonObject = new JSONObject(response.getData());
                // A missing key makes getString throw partway through. For example, if list_blue
                // is absent, myList gets the new list while blueList and redList keep the previous
                // values. The response is still returned as a success.
                myList = new Gson().fromJson(jsonObject.getString("list_my"), new TypeToken<List<DdLotteryHistoryBean>>() { }.getType());
                blueList = new Gson().fromJson(jsonObject.getString("list_blue"), new TypeToken<List<DdLotteryHistoryBean>>() { }.getType());
                redList = new Gson().fromJson(jsonObject.getString("list_red"), new TypeToken<List<DdLotteryHistoryBean>>() { }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Returns true as soon as one blue item's lucky bag is in the pending state. It returns false
     * when the list was never loaded, is empty, or has no pending item.
     */
    public boolean hasPendingBlue() {
        if (blueList == null) {
            return false;
        }
        for (DdLotteryHistoryBean item : blueList) {
            if (item.lucky_bag.isPendingState()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasPendingBlue, over the red list.
     */
    public boolean hasPendingRed() {
        if (redList == null) {
            return false;
        }
        for (DdLotteryHistoryBean item : redList) {
            if (item.lucky_bag.isPendingState()) {
                return true;
            }
        }
        return false;
    }
}
