/*
 * Fetches one CPL task's detail from the server by id and keeps it in the public task field,
 * attaching a DownloadTaskBean built from its task id, app name, package name and app URL. The
 * String result acts as a status: "200" once a response arrives, null when no response comes or
 * parsing throws.
 */
package app.pager;

import com.obrevel.model.ScreenshotTaskBean;
import com.ff.common.model.DownloadTaskBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class CplDetailRepo {

    public Gson gson = new Gson();

    // 状态
    public ScreenshotTaskBean task;

    public String loadCplDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        try {
            String url = ApiClient.getBaseUrl() + "/app/task/cpl_detail";
            JSONObject result = ApiClient.request(url, map);
            if (result != null) {
                // A missing "data" key makes getJSONObject throw, so the catch returns null
                // instead of "200".
                JSONObject dataObj = result.getJSONObject("data");
                if (dataObj != null) {
                    task = gson.fromJson(dataObj.toString(), ScreenshotTaskBean.class);
                    task.downloadTaskBean = new DownloadTaskBean(task.task_id, task.app_name, task.package_name, task.app_url);
                }
                return "200";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
