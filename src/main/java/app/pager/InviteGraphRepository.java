/*
 * Requests the invite histogram and stores the parsed list in histogram.
 */
package app.pager;

import com.obrevel.model.HistogramItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.ApiClient;

import org.json.JSONObject;

/**
 * InviteGraphModel 邀请图表 数据请求层
 */
public class InviteGraphRepository {
    public Gson gson = new Gson();
    public List<HistogramItem> histogram;

    public String loadInviteGraph() {
        Map<String, String> params = new HashMap<>();

        String url = ApiClient.getBaseUrl() + "/app/invite/invite_graph";
        JSONObject resultObj = ApiClient.requestJson(url, params);
        if (resultObj != null) {
            try {
                // Returns the code, which can only be "200" here, after histogram parses; any
                // other code, a null response or an exception returns null and keeps the previous
                // histogram.
                String code = resultObj.getString("code");
                if ("200".equals(code)) {
                    histogram = gson
                            .fromJson(resultObj.getString("data"), new TypeToken<List<HistogramItem>>() {
                            }.getType());
                    return code;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
