/*
 * Server side of publishing a bounty task. addOption fetches the form options for a category and
 * caches them in issueBean on success. addTask compresses the picked images and uploads them with
 * the encrypted task. It reports the outcome in a Bundle with "msg", plus "ISSUCCESS" and the new
 * task's "id" on success.
 */
package com.obrevel.wanted;

import android.os.Bundle;

import com.google.gson.Gson;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.crypto.AesCrypto;
import app.pager.ImageUploader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WantedTaskIssueModel {
    public WantedTaskIssueModelBean issueBean;
    public Gson gson = new Gson();

    /**
     * issueBean is replaced only on success, so a failed call keeps any earlier options.
     */
    public ApiResponse addOption(String categoryId) {
        Map<String, String> map = new HashMap<String, String>();
        CommonParams params = new CommonParams();
        params.put("categoryId", categoryId);
        map.put("param", params.toString());
        ApiResponse response = ApiClient.request("/app/bounty/addOption", map, WantedTaskIssueModelBean.class);
        if (response.isSuccess()) {
            issueBean = (WantedTaskIssueModelBean) response.getParsedData();
        }
        return response;
    }

    /**
     * The task goes as encrypted JSON under "taskInfo", and the images go as files. msg keeps the
     * timeout text unless the server replies.
     */
    public Bundle addTask(Map<String, String> picMap, WantedTaskBean task) {
        String msg = "上传超时,请确认网速正常";
        Bundle bundle = new Bundle();
        Map<String, String> imageMap = ImageUploader.compressImages(picMap);
        Map fp = new HashMap();
        fp.put("taskInfo", AesCrypto.encrypt(gson.toJson(task)));
        JSONObject jo = ApiClient.uploadJson(ApiClient.getBaseUrl() + "/app/bounty/addTask", fp, imageMap);
        if (jo != null) {
            // A reply whose code is not the string "200" is a failure, and its msg replaces the
            // default. A null reply keeps the default text and leaves ISSUCCESS unset.
            if (!"200".equals(jo.optString("code"))) {
                msg = jo.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
                msg = jo.optString("msg");
                // Compressed copies are deleted only after a successful upload.
                ImageUploader.deleteFiles(imageMap);
                try {
                    // A missing or malformed data object is ignored; the upload still counts as a
                    // success, only without an id in the Bundle.
                    JSONObject dataTag = jo.getJSONObject("data");
                    bundle.putString("id", dataTag.optString("id"));
                } catch (Exception ex) {
                }
            }
        }
        bundle.putString("msg", msg);

        return bundle;
    }
}
