/*
 * Requests the CPL rank for a task id, keeps the ranking list and the user's own rank in public
 * fields, and reports the outcome through a Bundle.
 */
package app.pager;

import android.os.Bundle;

import com.obrevel.model.RankCPLBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Loads the CPL user rank.
 */
public class WantedTaskManager {

    public Gson gson = new Gson();

    public List<RankCPLBean> rankList;
    public RankCPLBean myRank;

    public Bundle loadCplRank(String id) {
        Bundle bundle = new Bundle();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String msg = "操作失败,请重试";
        try {
            String url = ApiClient.getBaseUrl() + "/app/task/cpl_user_rank";
            JSONObject result = ApiClient.request(url, map);
            if (result != null && "200".equals(result.getString("code"))) {
                String rank = result.getString("rank");
                rankList = gson.fromJson(rank, new TypeToken<List<RankCPLBean>>(){}.getType());
                String my = result.getString("my");
                myRank = gson.fromJson(my, RankCPLBean.class);
                // ISSUCCESS is set only when the user's own rank parsed to a non-null object, even
                // though rankList may already be updated.
                if (myRank != null) {
                    bundle.putBoolean("ISSUCCESS", true);
                }
            } else {
                // A null result reaches this branch and throws, so msg keeps the default failure
                // text.
                msg = result.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("msg", msg);
        return bundle;
    }
}
