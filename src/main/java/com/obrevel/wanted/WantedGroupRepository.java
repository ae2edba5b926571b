/*
 * Wraps three bounty group endpoints. Each call puts its fields into a CommonParams object and
 * sends that object's string form as the single "param" form value. loadGroupManage also caches
 * the parsed result in groupManageBean on success, and the presenter reads that cache after the
 * call returns.
 */
package com.obrevel.wanted;

import com.google.gson.Gson;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

import java.util.HashMap;
import java.util.Map;

public class WantedGroupRepository {
    public WantedTaskGroupManageModelBean groupManageBean;

    public ApiResponse addGroup(String groupName,String categoryId) {
        Map<String, String> map = new HashMap<String, String>();
        CommonParams vp = new CommonParams();
        vp.put("name", groupName);
        vp.put("categoryId", categoryId);
        // The server receives one "param" field holding the serialized CommonParams, not separate
        // name and categoryId fields.
        map.put("param", vp.toString());
        return ApiClient.request("/app/bounty/addGroup", map, WantedTaskGroupBean.class);
    }

    public ApiResponse loadGroupManage(String categoryId) {
        Map<String, String> map = new HashMap<String, String>();
        CommonParams params = new CommonParams();
        params.put("categoryId", categoryId);
        map.put("param", params.toString());
        ApiResponse response = ApiClient.request("/app/bounty/groupManage", map, WantedTaskGroupManageModelBean.class);
        if (response.isSuccess()) {
            groupManageBean = (WantedTaskGroupManageModelBean) response.getParsedData();
        }
        return response;
    }

    public ApiResponse saveGroup(WantedTaskGroupManageModelBean model,String categoryId) {
        Map<String, String> map = new HashMap<String, String>();
        CommonParams vp = new CommonParams();
        // Gson serializes the whole model, including both lists, into "data". The reply is parsed
        // as a plain Object because callers only use success and message.
        vp.put("data",new Gson().toJson(model));
        vp.put("categoryId",categoryId);
        map.put("param", vp.toString());
        return ApiClient.request("/app/bounty/setGroup",map,Object.class);
    }
}
