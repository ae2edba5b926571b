package com.drabevia.sdk.mduisdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.SdkConstants;
import app.toast.ActivityUtils;

/**
 * Entry of the md task SDK: its stored settings, the task apps it knows and the APK downloads
 * it has handed to the system DownloadManager, which it installs when they complete.
 */
public class AdManager {
    /** Version sent with every report. */
    public static String sdkVersion = "1.0.0";

    /** Reports go to AdServerConfig.serverHost instead of the built-in hosts. */
    public static boolean useCustomHost = false;

    public static AdManager instance;

    /** Points the coin-task SDK at its test server. */
    public static boolean isTestServer = false;

    /** Set once the coin-task SDK has been initialised. */
    public boolean initialized;

    /** The SDK's log lines, which LogActivity lists. */
    public static final List<String> logLines = new ArrayList<>();

    public final Context context;

    /** Task data by package name; "id" is the task's applink id. */
    public final Map<String, Map<String, String>> pkgMap = new HashMap<>();
    public final Map<Long, Integer> downloadPositionMap = new HashMap<>();
    public final Map<Long, String> downloadTitleMap = new HashMap<>();
    public final Map<Long, Map<String, String>> downloadInfoMap = new HashMap<>();
    public final Map<String, Long> packageDownloadMap = new HashMap<>();

    public BroadcastReceiver downloadReceiver;

    public AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** A setting saved in the SDK's preferences, "" when unset. */
    public String getValue(String key) {
        return context.getSharedPreferences(SdkConstants.configPrefName, Context.MODE_PRIVATE).getString(key, "");
    }

    public Map<String, Map<String, String>> getPkgMap() {
        return pkgMap;
    }

    public Map<Long, Integer> getDownloadPositionMap() {
        return downloadPositionMap;
    }

    public Map<Long, String> getDownloadTitleMap() {
        return downloadTitleMap;
    }

    public Map<Long, Map<String, String>> getDownloadInfoMap() {
        return downloadInfoMap;
    }

    public Map<String, Long> getPackageDownloadMap() {
        return packageDownloadMap;
    }

    /**
     * Watches for the end of a DownloadManager download; a successful one is opened for
     * installation.
     */
    public synchronized void registerDownload(int downloadId, String title, int position) {
        if (downloadReceiver != null) {
            return;
        }
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (!downloadTitleMap.containsKey(id)) {
                    return;
                }
                DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
                try {
                    if (cursor != null && cursor.moveToFirst()
                            && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (uri != null) {
                            ActivityUtils.installApk(ctx, Uri.parse(uri).getPath());
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(downloadReceiver, filter);
        }
    }
}
