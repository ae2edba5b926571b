package tid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.AppEnvironmentHolder;

/**
 * Key/value pairs that server actions leave for one session, kept in the app's preferences so
 * they outlive a restart.
 */
public class TidStore {

    private static final Map<String, TidStore> stores = new HashMap<>();

    private final SharedPreferences preferences;

    private TidStore(String sessionId) {
        preferences = AppEnvironmentHolder.getEnvironment().getContext()
                .getSharedPreferences("tid_" + sessionId, Context.MODE_PRIVATE);
    }

    public static synchronized TidStore getInstance(String sessionId) {
        TidStore store = stores.get(sessionId);
        if (store == null) {
            store = new TidStore(sessionId);
            stores.put(sessionId, store);
        }
        return store;
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
