package com.obrevel.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.AppEnvironmentHolder;

/**
 * The Application named in the manifest: the main-thread handlers, the shared thread pool, screen
 * sizes, and the AppEnvironment that the rest of the app reads through AppEnvironmentHolder.
 */
public class MyApp extends Application {

    /** Preference key set once the user has accepted the privacy agreement on the guide. */
    public static final String PRIVACY_AGREED_KEY = "privacy_agreed";

    private static MyApp instance;

    public static Handler mainHandler;

    public static Handler handler;

    public static String oaid;

    public static final InstallInfo installInfo = new InstallInfo();

    public ThreadPoolExecutor executor;

    private String storedChannel;

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        handler = mainHandler;
        executor = new ThreadPoolExecutor(4, 16, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        AppEnvironmentHolder.setEnvironment(new MyAppEnvironment(this, mainHandler, executor));
        // No install-attribution SDK ships with the app: the install info is complete, without a code.
        installInfo.load(null);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** Density-independent pixels to pixels, rounded. */
    public int scaleToDensity(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public int dpToPx(float dp) {
        return scaleToDensity(dp);
    }

    /** Text that a screen keeps to put back on the clipboard when it pauses. */
    public String getStoredChannel() {
        return storedChannel;
    }

    public void setStoredChannel(String storedChannel) {
        this.storedChannel = storedChannel;
    }

    /** What the install brought with it: the invite code that login falls back on. */
    public static class InstallInfo {
        public volatile boolean loaded;
        private String inviteCode;

        public void load(String inviteCode) {
            this.inviteCode = inviteCode;
            loaded = true;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        @Override
        public String toString() {
            return "InstallInfo{loaded=" + loaded + ", inviteCode=" + inviteCode + "}";
        }
    }
}
