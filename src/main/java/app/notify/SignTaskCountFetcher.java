/*
 * Asks the server how many sign-in tasks are still pending and keeps the count in
 * needSignTaskNumber. It returns true only when a response arrives with code "200".
 */
package app.notify;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class SignTaskCountFetcher {

    public int needSignTaskNumber;

    public boolean fetchNeedSignTaskCount() {
        String apiOrigin = ApiClient.getBaseUrl();
        String url = apiOrigin + "/app/user/need_sign_task_number";
        Map<String, String> params = new HashMap<>();
        JSONObject response = ApiClient.requestJson(url, params);
        if (response != null && "200".equals(response.optString("code"))) {

            // optInt yields 0 when the key is missing.
            needSignTaskNumber = response.optInt("need_sign_task_number");
            return true;

        }
        return false;
    }


}
