/*
 * Fetches the task list from the server, keeps the parsed result in taskList, and reports the
 * outcome in a Bundle with an ISSUCCESS flag and a msg text. getCategoryTasks then reads the
 * stored list.
 */
package app.cpl;

import android.os.Bundle;

import com.obrevel.cpl.CplTaskBean;
import com.obrevel.cpl.CplTaskListModelBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class CplTaskRepository {

    public Gson gson = new Gson();

    /**
     * Null until a fetch returns code "200"; replaced on each successful fetch.
     */
    public CplTaskListModelBean taskList;

    /**
     * Picks the category entries and sets each one's position to its 1-based index in the full
     * list; e.g. categories at indexes 0 and 3 get 1 and 4.
     */
    public List<CplTaskBean> getCategoryTasks() {
        List<CplTaskBean> categories = new ArrayList<>();
        // A null taskList or task_list throws here, and that exception is caught, so the method
        // returns an empty list.
        try{
            for (int i = 0; i < taskList.task_list.size(); i++) {
                CplTaskBean bean = taskList.task_list.get(i);
                if (bean.isCategoryType()) {
                    bean.position = i + 1;
                    categories.add(bean);
                }
            }
        }catch (Exception e){
            // task list not loaded yet
        }

        return categories;
    }


    public Bundle fetchTaskList() {
        Bundle bundle = new Bundle();
        Map<String, String> params = new HashMap<>();
        JSONObject response = ApiClient.postJson(ApiClient.getBaseUrl() + "/app/task/cpl", params);
        // Default failure message, kept when the response is null or cannot be read; a non-200
        // code replaces it with the server's msg.
        String msg = "操作失败,请重试";
        if (response != null) {
            try {
                String code = response.getString("code");
                if ("200".equals(code)) {
                    String data = response.optString("data");
                    // ISSUCCESS is set only after the data parses; a parse failure leaves it
                    // unset, which getBoolean reads as false.
                    taskList = gson.fromJson(data, CplTaskListModelBean.class);
                    bundle.putBoolean("ISSUCCESS", true);
                } else {
                    msg = response.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bundle.putString("msg", msg);
        return bundle;
    }

}
