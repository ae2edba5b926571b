/*
 * Network layer for the progress page: fetchTimeline wraps task_id in CommonParams and keeps the
 * parsed timeline on success. audit and dispute compress the local images, upload them with the
 * stored timeline's id, type and reason, and turn the JSON reply into a Bundle with ISSUCCESS and
 * msg.
 */
package com.obrevel.wanted;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.pager.ImageUploader;

/**
 * 悬赏任务进度页面 - 数据层
 */
public class WantedTaskTimelineRepository {

    /**
     * null until the first successful fetch; audit and dispute read its id.
     */
    public WantedTaskTimelineModelBean timelineModel;

    /**
     * 加载任务进度数据
     * @param taskId 任务ID
     * @return 请求结果
     */
    public ApiResponse fetchTimeline(String taskId) {
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        commonParams.put("task_id", taskId);

        // Sent as one "param" field holding the CommonParams string.
        params.put("param", commonParams.toString());
        ApiResponse response = ApiClient.request("/app/bounty/schedule", params,
                WantedTaskTimelineModelBean.class);
        if (response.isSuccess()) {
            timelineModel = (WantedTaskTimelineModelBean) response.getParsedData();
        }
        return response;
    }


    /**
     * 待审核事项操作
     * @param type 操作类型
     * @param reason 理由
     * @param images 上传图片id-路径映射
     * @return 操作结果
     */
    public Bundle audit(String type, String reason, Map<String, String> images) {
        Bundle bundle = new Bundle();
        String requestUrl = ApiClient.getBaseUrl() + "/app/bounty/audit";
        // Kept as the message when upload returns null, which is reported as a timeout.
        String msg = "上传超时,请确认网速正常";

        Map<String, String> files = ImageUploader.compressImages(images);
        Map<String, String> params = new HashMap<>();
        params.put("id", timelineModel.id);
        params.put("type", type);
        params.put("reason", reason);
        JSONObject responseObj = ApiClient.upload(requestUrl, params, files);
        // Outcomes: null reply leaves ISSUCCESS absent with the timeout text; a code other than
        // "200", e.g. "500" with msg "x", gives msg "x"; "200" sets ISSUCCESS true and deletes the
        // compressed files.
        if (responseObj != null) {
            String code = responseObj.optString("code");
            // optString returns an empty string for a missing code, so a reply without code counts
            // as failure.
            if (!"200".equals(code)) {
                msg = responseObj.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
                ImageUploader.deleteFiles(files);
            }
        }
        // msg is always put, so on success it still carries the timeout text; the presenter reads
        // msg only on failure.
        bundle.putString("msg", msg);
        return bundle;
    }

    /**
     * Same steps as audit, posting to the dispute endpoint.
     */
    public Bundle dispute(String type, String reason, Map<String, String> images) {
        Bundle bundle = new Bundle();
        String requestUrl = ApiClient.getBaseUrl() + "/app/bounty/dispute";
        String msg = "上传超时,请确认网速正常";

        Map<String, String> files = ImageUploader.compressImages(images);
        Map<String, String> params = new HashMap<>();
        params.put("id", timelineModel.id);
        params.put("type", type);
        params.put("reason", reason);
        JSONObject responseObj = ApiClient.upload(requestUrl, params, files);
        if (responseObj != null) {
            String code = responseObj.optString("code");
            if (!"200".equals(code)) {
                msg = responseObj.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
                ImageUploader.deleteFiles(files);
            }
        }
        bundle.putString("msg", msg);
        return bundle;
    }

}
