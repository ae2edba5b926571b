/*
 * Fetches weekly, monthly and all-time leaderboards plus the user's own entry for each in one
 * request and stores them in six public fields; loadRank returns "200" on success and "error"
 * otherwise.
 */
package app.pager;

import com.obrevel.model.RankBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import analytics.ApiClient;

public class RankRepo {

    public Gson gson = new Gson();

    public ArrayList<RankBean> weeklyRank;
    public ArrayList<RankBean> monthlyRank;
    public ArrayList<RankBean> totallyRank;
    public RankBean weeklyMine;
    public RankBean monthlyMine;
    public RankBean totallyMine;

    public String loadRank() {
        JSONObject result = ApiClient.request(
                ApiClient.getBaseUrl() + "/app/ad/rank", new HashMap<String, String>());
        if (result != null) {
            try {
                if ("200".equals(result.optString("code"))) {
                    // Each key is read with optString, so a missing key yields an empty string and
                    // Gson leaves that field null rather than failing.
                    weeklyRank = gson.fromJson(result.optString("weekly_data"), new TypeToken<ArrayList<RankBean>>() {}.getType());
                    monthlyRank = gson.fromJson(result.optString("monthly_data"), new TypeToken<ArrayList<RankBean>>() {}.getType());
                    totallyRank = gson.fromJson(result.optString("totally_data"), new TypeToken<ArrayList<RankBean>>() {}.getType());
                    weeklyMine = gson.fromJson(result.optString("weekly_mine"), new TypeToken<RankBean>() {}.getType());
                    monthlyMine = gson.fromJson(result.optString("monthly_mine"), new TypeToken<RankBean>() {}.getType());
                    totallyMine = gson.fromJson(result.optString("totally_mine"), new TypeToken<RankBean>() {}.getType());
                    // If a parse throws, the catch falls through to "error" while fields assigned
                    // before it keep their new values.
                    return "200";
                }
            } catch (Exception ignored) {
            }
        }
        return "error";
    }
}
