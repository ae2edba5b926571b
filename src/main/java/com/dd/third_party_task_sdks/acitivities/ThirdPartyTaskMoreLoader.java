/*
 * Fetches /app/task/more and, on code 200, parses data into taskList with a Gson TypeToken, since
 * a generic List type cannot be passed as a plain class.
 */
package com.dd.third_party_task_sdks.acitivities;

import com.obrevel.model.ThirdPartyTaskBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class ThirdPartyTaskMoreLoader {
    public List<ThirdPartyTaskBean> taskList;
    public Gson gson = new Gson();

    /**
     * @return "200" on success, otherwise null
     */
    public String loadTasks() {
        String url = ApiClient.getBaseUrl() + "/app/task/more";
        Map<String, String> params = new HashMap<>();
        JSONObject result = ApiClient.request(url, params);
        try {
            if(result != null && result.getInt("code") == 200) {
                // A parse error lands in the empty catch: null is returned and taskList keeps its
                // earlier value.
                taskList = gson.fromJson(result.getString("data"), new TypeToken<List<ThirdPartyTaskBean>>(){}.getType());
                return "200";
            }
        } catch (Exception e) {
        }
        return null;
    }
}
