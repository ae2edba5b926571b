/*
 * Reacts to package install and removal broadcasts. Each event is first forwarded to
 * PackageEvents. If the package matches a download known to DownloadManager2, the receiver then
 * updates that download's state. An install reports status "2", marks the file installed and bumps
 * the install count unless the file is already recorded. A true uninstall drops the push task, its
 * notification and the stored record. Either event ends by notifying DownloadManager2 listeners of
 * the changed file.
 */
package com.obrevel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obrevel.application.MyApp;
import com.ff.common.http.SendDownloadReport;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.DownloadTaskStore;

import events.PackageEvents;

import common.InstallRecord;
import common.PushManager2;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The data string arrives as "package:<name>", so the prefix is stripped before the name
        // is used for lookups.
        String packageName = extractPackageName(intent.getDataString());
        // EXTRA_REPLACING is true when the package is being updated, not really added or removed.
        boolean isReflash = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            PackageEvents.onPackageAdded(packageName, isReflash);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            PackageEvents.onPackageRemoved(packageName, isReflash);
        }

        // Packages that this app never downloaded yield null and get no further handling.
        DownloadFile downloadFile = DownloadManager2.getInstance().findByPackageName(packageName);
        if (downloadFile != null) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                SendDownloadReport.reportByUrl(downloadFile.id,
                        downloadFile.title, downloadFile.url, "2", null);
                downloadFile.markInstalled();
                // The count is only raised for a file not yet recorded, so one download is not
                // counted twice.
                if (!downloadFile.isRecorded()) {
                    InstallRecord.setInstalledNumber(1);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                /*
                当isReflash=true时表示这一次是reflash 说明不是真正的卸载
                */
                if (!isReflash) {
                    PushManager2.getInstance().removeTask(downloadFile.id);
                    PushManager2.getInstance().cancelNotification(downloadFile.notificationId);
                    // The record is removed on the app executor, keyed by the package name, so the
                    // receiver does not do store work itself.
                    removePackageAsync(downloadFile.key);
                }
            }
            // This runs for both actions, so listeners refresh whether the file was installed or
            // removed.
            DownloadManager2.getInstance().notifyChanged(downloadFile);
        }
    }

    /**
     * Worked case: "package:com.a.b" gives indexOf 0, so index is 8 and the result is "com.a.b".
     * With no prefix, indexOf is -1 and index is 7, which is below 8, so the input is returned
     * unchanged. The exact string "package:" gives index 8, equal to its length, and is also
     * returned unchanged. Null or empty input is returned as is.
     */
    public static String extractPackageName(String dataString) {
        String packageName = dataString;
        if (!TextUtils.isEmpty(packageName)) {
            int index = packageName.indexOf("package:") + "package:".length();
            if (index >= "package:".length() && index < packageName.length()) {
                packageName = packageName.substring(index);
            }
        }
        return packageName;
    }

    public final void removePackageAsync(final String packageName) {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadTaskStore.getInstance().delete(packageName);
            }
        });
    }
}
