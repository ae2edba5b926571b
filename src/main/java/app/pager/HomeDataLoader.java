/*
 * Fetches one page of notices for the current user. It replaces the banner and post lists with the
 * parsed arrays and returns "200", or null when the response is null or any parse step throws.
 */
package app.pager;

import com.obrevel.model.ActivityBoardBean;
import com.obrevel.model.ShopBannerBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class HomeDataLoader {

    /**
     * Both lists start empty, so callers can read them before the first load.
     */
    public List<ShopBannerBean> banners = new ArrayList<ShopBannerBean>();
    public List<ActivityBoardBean> posts = new ArrayList<ActivityBoardBean>();
    public Gson gson = new Gson();
    public HomeDataLoader() {}

    public String loadNotice(int page) {
        String result = null;
        Map<String,String> params = new HashMap<>();
        params.put("page_index", String.valueOf(page));
        try {
            String api = ApiClient.getBaseUrl() + "/app/user/notice/" + UserInfo.getUserId();
            JSONObject jsonObject = ApiClient.post(api, params);
            // Only a non-null response is required; the code field is not checked, so any response
            // whose data holds banner and posts yields "200".
            if (jsonObject != null) {
                JSONObject data = jsonObject.getJSONObject("data");
                banners = gson.fromJson(data.getString("banner"), new TypeToken<List<ShopBannerBean>>(){}.getType());
                posts = gson.fromJson(data.getString("posts"), new TypeToken<List<ActivityBoardBean>>(){}.getType());
                result = "200";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
