package com.ixtator.pub.config;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ixtator.pub.AppConfig;
import com.ixtator.pub.Digest;
import com.ixtator.pub.ad.TaskInfo2;
import com.ixtator.pub.ad.TaskManager;
import com.ixtator.pub.utils.PrefsStore;
import com.ixtator.pub.utils.ReportTask;

/**
 * Task steps shared by the wall page and the banner: signing the stored query, taking a claimed
 * task in, and downloading its app.
 */
public class TaskHelper {

    /**
     * The stored base query with a fresh time and its sign appended, each pair ending in "&". The
     * sign covers app id, secret key, time, device id and user id, as in the account requests.
     */
    public static String buildSignedUrl(Context context) {
        PrefsStore prefs = PrefsStore.getInstance(context);
        String time = String.valueOf(System.currentTimeMillis());
        String sign = Digest.hash(prefs.getString(PrefsStore.keyAppId, "") + prefs.getString(PrefsStore.keyAppKey, "")
                + time + prefs.getString(PrefsStore.keyExtra, "") + prefs.getString(PrefsStore.keyChannel, ""));
        return prefs.getString(PrefsStore.keyCode, "") + Strings.PARAM_TIME + "=" + time + "&"
                + Strings.PARAM_SIGN + "=" + sign + "&";
    }

    /**
     * Stores the task in the claim answer under the stored account and returns it, or null when
     * the answer holds no task that can be downloaded.
     */
    public static TaskInfo2 getValidTask(Context context, String taskJson) {
        if (TextUtils.isEmpty(taskJson)) {
            return null;
        }
        PrefsStore prefs = PrefsStore.getInstance(context);
        AppConfig config = new AppConfig(context, prefs.getString(PrefsStore.keyAppId, ""),
                prefs.getString(PrefsStore.keyAppKey, ""), prefs.getString(PrefsStore.keyChannel, ""),
                prefs.getString(PrefsStore.keyTitle, ""), prefs.getString(PrefsStore.keyPackage, ""), null);
        TaskInfo2 task = TaskManager.getInstance(context).loadTasks(taskJson, config);
        if (task == null || !task.isValidAdType() || TextUtils.isEmpty(task.getDownloadUrl())) {
            return null;
        }
        return task;
    }

    /**
     * Downloads and installs the task's app. handler gets the progress and errorMessage is shown
     * on failure; either may be null.
     */
    public static void executeTask(Context context, String downloadUrl, String packageName, String appName,
                                   Handler handler, String errorMessage) {
        ReportTask task = new ReportTask(context, downloadUrl, packageName, appName);
        task.setHandler(handler);
        task.setErrorMessage(errorMessage);
        task.execute(downloadUrl);
    }
}
