package app.util;

import com.obrevel.application.MyApp;
import com.ff.common.model.UserInfo;
import com.igexin.sdk.PushManager;

import analytics.ApiClient;
import app.AppEnvironmentHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPointManager {

    public interface RedPointListener{
        abstract void onMsgIndicatorStateResult();
    }

    public static RedPointManager instance;

    public boolean hasRedPoint = false;
    public HashMap<String,RedPointListener> listeners = new HashMap<>();

    public static RedPointManager getInstance(){
        if(instance == null){
            instance = new RedPointManager();
        }
        return instance;
    }

    public void notifyListeners(){
        for(Map.Entry<String,RedPointListener> listener : listeners.entrySet()){
            listener.getValue().onMsgIndicatorStateResult();
        }
    }

    public void addListener(String key,RedPointListener listener){
        listeners.put(key,listener);
    }

    public void removeListener(String key){
        listeners.remove(key);
    }

    public void checkRedPoint() {
        MyApp.getInstance().executor.execute(new Runnable() {
            public void run() {
                Map<String, String> values = new HashMap<>();
                try {
                    values.put("pushID", "" + PushManager.getInstance().getClientid(AppEnvironmentHolder.getEnvironment().getContext()));
                    JSONObject jobj= ApiClient.request(ApiClient.getBaseUrl()+ "/app/user/downloadRedPoint/"+ UserInfo.getUserId(), values);
                    if("1".equals(jobj.getString("is"))){
                        hasRedPoint = true;
                        notifyListeners();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
