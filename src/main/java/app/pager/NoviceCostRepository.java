/*
 * Fetches the registration text list from the appnum endpoint into the static
 * NoviceCostBean.regTxt. loadRegTxtAsync queues the same work on the app executor, so callers off
 * the UI thread can use loadRegTxt directly.
 */
package app.pager;

import com.obrevel.application.MyApp;
import com.ff.common.model.NoviceCostBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NoviceCostModel 新手任务 数据请求层
 */
public class NoviceCostRepository {
    public Gson gson = new Gson();

    public static void loadRegTxtAsync() {
        MyApp.getInstance().executor.execute(new Runnable() {

            @Override
            public void run() {
                loadRegTxt();
            }
        });
    }

    /**
     * Static, so it builds its own Gson and shares no instance state.
     */
    public static void loadRegTxt() {
        Map<String, String> params = new HashMap<>();
        String url = ApiClient.getBaseUrl() + "/app/about/appnum";
        JSONObject resultObj = ApiClient.requestJson(url, params);
        Gson gson = new Gson();
        if (resultObj != null) {
            try {
                // A missing "data" or "regtxt" throws here and is caught below, leaving regTxt
                // unchanged.
                JSONObject jData = resultObj.getJSONObject("data");
                JSONArray regtxtArr = jData.getJSONArray("regtxt");
                List<String> regTxt = null;
                if (regtxtArr != null)
                    regTxt = gson.fromJson(regtxtArr.toString(),
                            new TypeToken<List<String>>() {
                            }.getType());
                // The static text is replaced only when a non-null list parsed, otherwise the
                // previous text stays.
                if (regTxt != null)
                    NoviceCostBean.regTxt = regTxt;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
