/*
 * Fetches one page of the screenshot red-packet list into screenshotRedPacket.
 * fetchScreenshotRedMap posts the page index and on code 200 parses data["screenshotRedPackage"]
 * into an IncomeDetailBean under "OBJECT" with an "ISSUCCESS" flag, and loadScreenshotRedPacket
 * turns that map into "200" or "error".
 */
package app.pager;

import com.obrevel.model.IncomeDetailBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotRedPacketRepository {

  public IncomeDetailBean screenshotRedPacket;
  public final String packageKey = "screenshotRedPackage";

  public Map<String, Object> fetchScreenshotRedMap(int pageIndex) {

    Map<String, Object> resultMap = new HashMap<>();

    Map<String, String> params = new HashMap<>();
    params.put("page_index", String.valueOf(pageIndex));

    String url = ApiClient.getBaseUrl() + "/app/ad/screenshotRedlist";
    JSONObject resultObj = ApiClient.requestJson(url, params);
    if (resultObj != null) {
      try {
        // A non-200 code or a JSONException returns an empty map.
        if ("200".equals(resultObj.getString("code"))) {

          JSONObject data = resultObj.getJSONObject("data");
          String item = data.getString(packageKey);
          IncomeDetailBean incomeDetail = new Gson().fromJson(item, IncomeDetailBean.class);

          resultMap.put("ISSUCCESS", true);
          resultMap.put("OBJECT", incomeDetail);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return resultMap;
  }

  public String loadScreenshotRedPacket(int pageIndex) {
    Map<String, Object> resultMap = fetchScreenshotRedMap(pageIndex);
    // Overwritten on every call, becoming null on failure.
    screenshotRedPacket = (IncomeDetailBean) resultMap.get("OBJECT");
    if (resultMap.get("ISSUCCESS") == null) {
      return "error";
    } else {

      return "200";
    }
  }

}
