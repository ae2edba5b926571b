/*
 * Loads the person-centre model from the isvip endpoint into a static field shared by all
 * instances and preloads its banners.
 */
package app.pager;

import com.obrevel.model.PersonCenterModelBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import app.util.BannerPreloader;

import org.json.JSONObject;

/**
 * PersonCenterModel 个人中心 数据请求层
 */
public class PersonCenterRepository {
    public static PersonCenterModelBean personCenter;
    public Gson gson = new Gson();

    // 请求isvip接口并解析个人中心数据
    public String loadVipStatus() {
        Map<String, String> params = new HashMap<>();
        String url = ApiClient.getBaseUrl() + "/app/act/isvip";
        JSONObject resultObj;
        try {
            resultObj = ApiClient.requestJson(url, params);
            if (resultObj != null) {
                String data = resultObj.getString("data");
                // Assigned before the preload, so if "data" parses to null the next line throws,
                // the call returns null, and personCenter is already null. "200" is returned
                // without checking the response code.
                personCenter = gson.fromJson(data, PersonCenterModelBean.class);
                BannerPreloader.preload(personCenter.bannerList);
                return "200";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
