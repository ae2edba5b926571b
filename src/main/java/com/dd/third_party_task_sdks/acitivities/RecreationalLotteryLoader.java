/*
 * Fetches /app/ad/recreation and, on code 200, fills topImg and the activity and cooperation lists
 * from the reply, marking ISSUCCESS in the returned Bundle. The request blocks, so
 * RecreationalLotteryPresenter runs this on an executor and reads the fields afterwards.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.os.Bundle;

import com.dd.third_party_task_sdks.model.RecreationalLotteryBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class RecreationalLotteryLoader {
	public Gson gson = new Gson();
	public String topImg;
	public List<RecreationalLotteryBean> activityList;
	public List<RecreationalLotteryBean> cooperationList;

	public Bundle loadData() {
		Bundle data = new Bundle();
		String url = ApiClient.getBaseUrl() + "/app/ad/recreation";
		Map<String, String> params = new HashMap<>();
		JSONObject result = ApiClient.request(url, params);
		String msg = "操作失败,请重试";
		try {
			if(result != null && "200".equals(result.getString("code"))) {
				// Both lists are replaced before parsing, so a reply that fails midway leaves them
				// partly filled while ISSUCCESS stays unset.
				activityList = new ArrayList<>();
				cooperationList = new ArrayList<>();
				topImg = result.getString("top_img");
				JsonParser jp = new JsonParser();
				String activityListStr = result.getString("activity_list");
				JsonElement activityListElement = jp.parse(activityListStr);
				// Only a JSON array yields items; any other value leaves that list empty without
				// failing the load.
				if (activityListElement.isJsonArray()) {
					JsonArray objList = activityListElement.getAsJsonArray();
					for (JsonElement obj : objList) {
						RecreationalLotteryBean bean = gson.fromJson(obj, RecreationalLotteryBean.class);
						activityList.add(bean);
					}
				}
				String cooperationListStr = result.getString("cooperation_list");
				JsonElement cooperationListElement = jp.parse(cooperationListStr);
				if (cooperationListElement.isJsonArray()) {
					JsonArray objList = cooperationListElement.getAsJsonArray();
					for (JsonElement obj : objList) {
						RecreationalLotteryBean bean = gson.fromJson(obj, RecreationalLotteryBean.class);
						cooperationList.add(bean);
					}
				}
				data.putBoolean("ISSUCCESS", true);
			} else {
				if(result != null) {
					msg = result.getString("msg");
				}
			}
		} catch (Exception e) { }
		// Also reached after a swallowed exception, such as a missing top_img or cooperation_list
		// key; the Bundle then holds msg without ISSUCCESS.
		data.putString("msg", msg);
		return data;
	}
}
