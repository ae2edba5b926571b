/*
 * Requests the main-tab activity dialog and keeps the parsed model, and hasDialogTask reports
 * whether one has been stored.
 */
package app.pager;

import com.obrevel.model.MainTabActivityModelBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;

import org.json.JSONObject;

/**
 * MainTabDialogModel MainTab弹窗 数据请求层
 */
public class MainTabDialogRepository {
    public MainTabActivityModelBean mainTabModel;

    public MainTabDialogRepository() {
    }

    /**
     * Returns nothing, so success shows only as mainTabModel being set. Failures keep an earlier
     * model, so hasDialogTask stays true after a previous success.
     */
    public void loadMainTabDialog() {
        Map<String, String> params = new HashMap();
        String url = ApiClient.getBaseUrl() + "/app/act/dialogTask";
        JSONObject resultObj = ApiClient.requestJson(url, params);
        if (resultObj != null) {
            try {
                String code = resultObj.optString("code");
                if ("200".equals(code)) {
                    String data = resultObj.optString("data");
                    mainTabModel = new Gson().fromJson(data, MainTabActivityModelBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasDialogTask() {
        return mainTabModel != null;
    }
}
