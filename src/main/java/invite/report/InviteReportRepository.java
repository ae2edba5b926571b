/*
 * Posts a page index to the invite report-form endpoint and, on a "200" reply, turns the data
 * field into the report list with Gson, keeping the list in reports. fetchReportForm returns an
 * empty map on a null reply, a non-200 code or a parse failure. Otherwise the map holds ISSUCCESS
 * true and OBJECT with the list.
 */
package invite.report;

import com.obrevel.Invite_report_form.InviteReportFormItemBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * 邀请报表数据仓库
 */
public class InviteReportRepository {
    public List<InviteReportFormItemBean> reports;
    public Map<String, Object> fetchReportForm(int pageIndex) {

        Map<String, Object> response = new HashMap();
        Map<String, String> map = new HashMap<>();
        map.put("page_index", String.valueOf(pageIndex));

        JSONObject json = ApiClient.post(ApiClient.getBaseUrl()
                + "/app/invite/inviteReportForm", map);
        if (json != null) {
            try {
                if ("200".equals(json.getString( "code"))) {

                    Gson gson = new Gson();
                    reports= gson.fromJson(json.getString("data"), new TypeToken<List<InviteReportFormItemBean>>(){}.getType());

                    response.put("ISSUCCESS", true);
                    response.put("OBJECT", reports);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    public String fetchResultCode(int page) {

        Map<String, Object> data = fetchReportForm(page);

        // Only a missing ISSUCCESS key counts as failure; the key is put only on success, so an
        // empty map gives "error".
        if (data.get("ISSUCCESS") == null) {
            return "error";
        } else {
            return "200";
        }
    }

}
