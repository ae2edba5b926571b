/*
 * Fetches one page of income detail for a given type and keeps it in detail. fetchIncomeDetailMap
 * posts user id, type and page index, and on code 200 parses data[type] into an IncomeDetailBean
 * that it returns under "OBJECT" with an "ISSUCCESS" flag. loadIncomeDetail turns that map into a
 * status string.
 */
package app.pager;

import com.obrevel.model.IncomeDetailBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IncomeDetailModel 收入明细 数据请求层
 */
public class IncomeDetailRepository {
  public IncomeDetailBean detail;

  public Map<String, Object> fetchIncomeDetailMap(String type, int pageIndex) {

    Map<String, Object> resultMap = new HashMap<>();

    Map<String, String> params = new HashMap<>();
    params.put("user_id", UserInfo.getUserId());
    params.put("type", type);
    params.put("page_index", String.valueOf(pageIndex));

    String url = ApiClient.getBaseUrl() + "/app/income/detail";
    JSONObject resultObj = ApiClient.requestJson(url, params);
    if (resultObj != null) {
      try {
        // A non-200 code or a JSONException leaves the map empty; type picks the key, e.g. "x"
        // reads data.x.
        if ("200".equals(resultObj.getString("code"))) {

          JSONObject data = resultObj.getJSONObject("data");
          String item = data.getString(type);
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

  public String loadIncomeDetail(String type, int pageIndex) {
    Map<String, Object> resultMap = fetchIncomeDetailMap(type, pageIndex);
    // detail is overwritten on every call and becomes null on failure; the result is "200" or
    // "error".
    detail = (IncomeDetailBean) resultMap.get("OBJECT");
    if (resultMap.get("ISSUCCESS") == null) {
      return "error";
    } else {

      return "200";
    }
  }
}
