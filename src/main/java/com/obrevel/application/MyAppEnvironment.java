/*
 * Answers the app-wide questions of AppEnvironment from four sources. These are the objects MyApp
 * passes in, the app's private preferences file for the session id, the manifest meta-data for
 * channel, key and secret, and UserInfo for the logged-in user. Apart from the constructor's
 * objects and a single HTTP client nothing is cached, so each getter reads its source again on
 * every call.
 */
package com.obrevel.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.ff.common.model.UserInfo;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.AppEnvironment;
import okhttp3.OkHttpClient;

/**
 * The app's AppEnvironment, created by MyApp: its context, main handler and thread pool, one HTTP
 * client, the session kept in the app's preferences, the logged-in user as UserInfo keeps it, and
 * the channel and keys that the manifest's meta-data gives.
 */
public class MyAppEnvironment implements AppEnvironment {

    /**
     * Name of the private preferences file; the only key written to it here is the session.
     */
    private static final String PREFS = "app_environment";

    private final Context context;
    private final Handler handler;
    private final ExecutorService executor;
    private final OkHttpClient httpClient;

    public MyAppEnvironment(Context context, Handler handler, ExecutorService executor) {
        this.context = context;
        this.handler = handler;
        this.executor = executor;
        // One client for the whole environment, with a 15-second connect timeout and a 30-second
        // read timeout, returned by getHttpClient to every caller.
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the meta-data bundle on each call. It gives null when the package has no meta-data,
     * the name is absent, or the value is not a string, since Bundle.getString returns null for
     * another type.
     */
    private String metaData(String name) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getChannel() {
        return metaData("CHANNEL");
    }

    @Override
    public boolean isTestEnvironment() {
        // True for a debuggable build, judged by the installed app's debuggable flag.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public String getDeviceId() {
        // The ANDROID_ID secure setting, read again on every call.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getAppKey() {
        return metaData("APP_KEY");
    }

    @Override
    public String getToken() {
        return UserInfo.getUserInfo().getToken();
    }

    @Override
    public String getSecret() {
        return metaData("APP_SECRET");
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public void clearCache() {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed first so a directory is empty by the time it is deleted; the
            // cache directory itself is kept.
            deleteContents(file);
            file.delete();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public String getSessionId() {
        // An empty string, not null, is returned before any session has been saved.
        return prefs().getString("session", "");
    }

    @Override
    public void saveSession(String sessionId) {
        // apply writes in the background, so getSessionId sees the value at once but it may reach
        // disk later.
        prefs().edit().putString("session", sessionId).apply();
    }

    @Override
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string if the package can't be found.
            return "";
        }
    }

    @Override
    public String getUserId() {
        return UserInfo.getUserId();
    }

    @Override
    public String getOaid() {
        return MyApp.oaid;
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public boolean isLoggedIn() {
        return UserInfo.isLogined();
    }

    @Override
    public void logout() {
        UserInfo.clearUserInfo();
    }
}
