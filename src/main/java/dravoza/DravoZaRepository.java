/*
 * Fetches ongoing tasks of a given type from the server and keeps the parsed result in
 * taskListModel for the caller to read. ApiClient.request returns its response directly, which is
 * why the presenters call this from a worker thread. The outcome comes back as a Bundle.
 */
package dravoza;

import android.os.Bundle;

import com.obrevel.ongoing_task.DravoZaListModelBean;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import analytics.ApiClient;

public class DravoZaRepository {
    public Gson gson;
    public DravoZaListModelBean taskListModel;

    public DravoZaRepository(){
        gson = new Gson();
    }

    public Bundle fetchOngoingTasks(String type){
        Bundle bundle = new Bundle();
        HashMap<String, String> map = new HashMap<>();
        map.put("type",type);
        JSONObject obj = ApiClient.request(ApiClient.getBaseUrl() + "/app/task/ongoing", map);
        String msg="操作失败,请重试";
        if(obj!=null){
            try {
                // Only code "200" sets ISSUCCESS. A null response, any other code or an exception
                // leaves the flag out. msg keeps its default text unless a non-200 reply supplies
                // its own.
                if("200".equals(obj.getString("code"))) {
                    taskListModel = gson.fromJson(obj.optString("data"), DravoZaListModelBean.class);
                    bundle.putBoolean("ISSUCCESS",true);
                }else{
                    msg = obj.getString("msg");
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        bundle.putString("msg",msg);
        return bundle;
    }
}
