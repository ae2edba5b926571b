/*
 * Fetches a game task's detail by id into the public gameTask field and attaches a
 * DownloadTaskBean from its task id, app name, package name and app URL; it returns "200" on
 * success and null on failure.
 */
package app.pager;

import com.obrevel.model.ScreenshotGameTaskBean;
import com.ff.common.model.DownloadTaskBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class GameTaskDetailRepo {

    public Gson gson = new Gson();

    // 状态
    public ScreenshotGameTaskBean gameTask;

    public String loadGameTaskDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        try {
            String url = ApiClient.getBaseUrl() + "/app/task/gametask_detail";
            JSONObject result = ApiClient.request(url, map);
            // With no null check on result, a missing response throws here and the catch returns
            // null, as does a missing "data" key.
            JSONObject dataObj = result.getJSONObject("data");
            if (dataObj != null) {
                gameTask = gson.fromJson(dataObj.toString(), ScreenshotGameTaskBean.class);
                gameTask.downloadTaskBean = new DownloadTaskBean(
                        gameTask.task_id, gameTask.app_name, gameTask.package_name, gameTask.app_url);
            }
            return "200";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
