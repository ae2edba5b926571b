/*
 * Binds a readbook link to the account, loads one readbook task into the readbookTask field, and
 * uploads game info with images for that task. loadReadbookTask must succeed before
 * uploadGameInfo, which reads readbookTask.task_id. Results come back as status strings or as a
 * Bundle holding ISSUCCESS, msg and reward data.
 */
package app.pager;

import android.os.Bundle;

import com.obrevel.model.ScreenshotReadbookTaskBean;
import com.ff.common.model.Stage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class ReadbookTaskRepo {

    public Gson gson = new Gson();

    // 状态
    public ScreenshotReadbookTaskBean readbookTask;

    /**
     * Returns the server's data string on code "200", "400:" followed by the server message on any
     * other code, and null when there is no response or an exception.
     */
    public String bindReadbook(String readbookUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("readbook_url", readbookUrl);
        try {
            String url = ApiClient.getBaseUrl() + "/app/task/xhsbind";
            JSONObject result = ApiClient.request(url, map);
            if (result != null && "200".equals(result.optString("code"))) {
                return result.optString("data");
            } else if (result != null) {
                return "400:" + result.optString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String loadReadbookTask(String id, String reUpload) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("reUpload", reUpload);
        try {
            String url = ApiClient.getBaseUrl() + "/app/task/xhstask";
            JSONObject result = ApiClient.request(url, map);
            // A null result or a missing "data" key throws here and the method returns null;
            // otherwise it returns "200".
            JSONObject dataObj = result.getJSONObject("data");
            if (dataObj != null) {
                readbookTask = gson.fromJson(dataObj.toString(), ScreenshotReadbookTaskBean.class);
            }
            return "200";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Bundle uploadGameInfo(Map<String, String> images, String gameAccount, String gameID, String gameOrderNumber, String mobile, String name) {
        Bundle bundle = new Bundle();
        // The compressed map replaces the caller's argument and is both what gets sent and, on
        // success, what gets deleted.
        images = ImageUploader.compressImages(images);
        Map<String, String> params = new HashMap<>();
        params.put("task_id", readbookTask.task_id);
        params.put("gameAccount", gameAccount);
        params.put("gameID", gameID);
        params.put("gameOrderNumber", gameOrderNumber);
        params.put("mobile", mobile);
        params.put("name", name);
        // Kept when no response arrives, so a timeout message is shown; replaced by the server
        // message on a non-200 code.
        String msg = "上传超时,请确认网速正常";
        JSONObject result = ApiClient.upload(ApiClient.getBaseUrl() + "/app/api/upload", params, images);
        if (result != null) {
            if (!"200".equals(result.optString("code"))) {
                msg = result.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
                // The timeline array goes into the Bundle as a parcelable list; compressed files
                // are removed only on this success path.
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
