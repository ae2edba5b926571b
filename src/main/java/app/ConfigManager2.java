/*
 * Keeps the app's Config both in memory and as JSON in the default SharedPreferences, and
 * refreshes it from the network. fetchConfigThrottled first asks ConfigSocketClient for a default
 * config and falls back to an HTTP fetch only when that fails. The HTTP fetch runs on the
 * environment's executor and posts its result handling to the environment's Handler. Each
 * successful path ends in saveConfig, which updates the static field and the stored JSON;
 * getConfig reads storage only while the static field is null.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ff.common.application.Config;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import app.util2.LogUtils2;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.ActionCallback;
import analytics.EmptyActionCallback;

import app.config3.ConfigSocketClient;

public class ConfigManager2 {
    /**
     * SharedPreferences key under which saveConfig writes, and getConfig reads, the JSON form of
     * Config.
     */
    private static final String key = "myapp_obrevel_c_data";

    public static Config config;

    /**
     * Time in milliseconds of the last fetchConfigThrottled call that got past the throttle; it
     * starts at 0, so the first call proceeds.
     */
    public static long lastFetchTime;

    /** Setting for the config page's address; while unset, the given address is used. */
    public static final String URL_PROPERTY = "obrevel.config.url";

    public static void refresh(final ActionCallback callback) {
        fetchConfigFromServer(callback);
    }

    public static void fetchConfigThrottled(final ActionCallback callback) {
        // A call within 2000 ms of the last accepted one returns at once and never calls its
        // callback; for example, after an accepted call at t=0, a call at t=1500 is dropped and
        // one at t=2000 runs.
        if (System.currentTimeMillis() - lastFetchTime < 2000) {
            return;
        } else {
            lastFetchTime = System.currentTimeMillis();
        }
        ConfigSocketClient.requestDefaultConfig(new EmptyActionCallback() {
            @Override
            public void onFail(String errorMessage) {
                // Only a socket failure reaches the HTTP fetch, which then reports to the caller's
                // callback; on socket success the config is saved but the callback is not called.
                refresh(callback);
            }

            @Override
            public void onSuccessObject(Object data) {
                Config config = (Config) data;
                saveConfig(config);
            }
        });
    }

    public static void fetchConfigFromServer(final ActionCallback callback) {
        ExecutorService executor = AppEnvironmentHolder.getEnvironment().getExecutor();

        final String url = System.getProperty(URL_PROPERTY, "https://cdn.example/m/app.html");

        // The request runs on the executor so the calling thread is not blocked; only the result
        // handling goes back through the Handler.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Sends no parameters; ApiClient parses the response body into a Config.
                final ApiResponse response = ApiClient.requestUrl(url, new HashMap<String, String>(), Config.class);

                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback gets null in both outcomes, so it only learns success or
                        // failure; a null callback is skipped.
                        if (response.isSuccess()) {
                            Config config = (Config) response.getParsedData();
                            saveConfig(config);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(null);
                            }
                        }
                    }
                });
            }
        });
    }

    public static Config getConfig() {
        // With nothing stored, Gson yields null, so config stays null and hasConfig returns false;
        // a parse exception is printed and also leaves config null, so the next call reads storage
        // again.
        if (config == null) {
            Context context = AppEnvironmentHolder.getEnvironment().getContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String string = preferences.getString(key, null);

            try {
                config = new Gson().fromJson(string, Config.class);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return config;
    }

    public static boolean hasConfig() {
        return ConfigManager2.getConfig() != null;
    }

    public static void saveConfig(final Config data) {
        // The in-memory value is set first, so getConfig returns the new value at once, even
        // before apply() finishes writing the JSON in the background.
        config = data;

        LogUtils2.logInfo("save" + new Gson().toJson(data));
        Context context = AppEnvironmentHolder.getEnvironment().getContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(key, new Gson().toJson(data)).apply();
    }
}
