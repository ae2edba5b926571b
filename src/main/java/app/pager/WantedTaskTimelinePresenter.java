/*
 * Drives actions on a single task: load its detail, abandon it, report an error on it, and upload
 * game info with images. loadTaskDetail fills the shared task field that reportError and
 * uploadGameInfo read for task_id, so it must succeed first. Each action returns a Bundle with
 * ISSUCCESS set only on code "200" and msg holding "fail", a timeout notice or the server message.
 */
package app.pager;

import android.os.Bundle;

import com.obrevel.model.ScreenshotTaskBean;
import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.Stage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class WantedTaskTimelinePresenter {

    public Gson gson = new Gson();

    // 状态
    public ScreenshotTaskBean task;

    // ==================== 业务方法 ====================

    public Bundle abandonTask(String id) {
        Bundle bundle = new Bundle();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String msg = "fail";
        // abandonTask uses only the id passed in and does not touch the cached task.
        JSONObject result = ApiClient.request(ApiClient.getBaseUrl() + "/app/task/abandon", map);
        if (result != null) {
            if (!"200".equals(result.optString("code"))) {
                msg = result.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
            }
        }
        bundle.putString("msg", msg);
        return bundle;
    }

    public String loadTaskDetail(String id, String reUpload) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("reUpload", reUpload);
        try {
            String url = ApiClient.getBaseUrl() + "/app/task/pdetailnew";
            JSONObject result = ApiClient.request(url, map);
            // A null result or a missing "data" key throws, so the method returns null; on success
            // the task also gets a DownloadTaskBean from its id, app name, package and URL.
            JSONObject dataObj = result.getJSONObject("data");
            if (dataObj != null) {
                task = gson.fromJson(dataObj.toString(), ScreenshotTaskBean.class);
                task.downloadTaskBean = new DownloadTaskBean(task.task_id, task.app_name, task.package_name, task.app_url);
            }
            return "200";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bundle reportError(String error) {
        Bundle bundle = new Bundle();
        Map<String, String> map = new HashMap<>();
        map.put("task_id", task.task_id);
        map.put("error", error);
        String msg = "fail";
        JSONObject result = ApiClient.request(ApiClient.getBaseUrl() + "/app/task/errorReport", map);
        if (result != null) {
            if (!"200".equals(result.optString("code"))) {
                msg = result.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
                // Recorded on the cached task only after the server accepts the report; a failed
                // report leaves the flag unchanged.
                task.error_reported = true;
            }
        }
        bundle.putString("msg", msg);
        return bundle;
    }

    public Bundle uploadGameInfo(Map<String, String> images, String gameAccount, String gameID, String gameOrderNumber, String mobile, String name) {
        Bundle bundle = new Bundle();
        // The compressed map replaces the caller's argument and is what gets uploaded and, on
        // success, deleted.
        images = ImageUploader.compressImages(images);
        Map<String, String> params = new HashMap<>();
        params.put("task_id", task.task_id);
        params.put("gameAccount", gameAccount);
        params.put("gameID", gameID);
        params.put("gameOrderNumber", gameOrderNumber);
        params.put("mobile", mobile);
        params.put("name", name);
        // Remains the message when upload returns null; a non-200 reply swaps in the server's msg.
        String msg = "上传超时,请确认网速正常";
        JSONObject result = ApiClient.upload(ApiClient.getBaseUrl() + "/app/api/upload", params, images);
        if (result != null) {
            if (!"200".equals(result.optString("code"))) {
                msg = result.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
                // The Stage list is put as a parcelable list; isVip, reward and entryBean come
                // from optional keys, defaulting to false or empty strings.
                ArrayList<Stage> timeline = gson.fromJson(result.optString("timeline"), new TypeToken<ArrayList<Stage>>(){}.getType());
                bundle.putParcelableArrayList("timeline", timeline);
                ImageUploader.deleteFiles(images);
                bundle.putBoolean("isVip", result.optBoolean("isVip"));
                bundle.putString("reward", result.optString("reward"));
                bundle.putString("entryBean", result.optString("entryBean"));
            }
        }
        bundle.putString("msg", msg);
        return bundle;
    }
}
