/*
 * Builds a DownloadTask for an APK URL, taking the file name after the last path separator, using
 * the current date text when that is empty, and making sure the name ends in .apk. Files go into a
 * fixed folder under the app's external cache directory.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Date;

public class DownloadTaskFactory {
    public static boolean enabled;

    public static ApkTask createTask(Context context, String fileUrl, int notifyInterval) {
        context = context.getApplicationContext();
        String fileName = fileUrl;
        if (!TextUtils.isEmpty(fileUrl)) {
            // For example ".../a/app" gives "app", which becomes "app.apk" below; a URL ending in
            // a separator leaves an empty name.
            int lastIndexOf = fileUrl.lastIndexOf(File.separator);
            if (lastIndexOf != -1) fileName = fileUrl.substring(lastIndexOf + 1);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = new Date().toString() + ".apk";
        }
        String directoryPath = context.getExternalCacheDir().getAbsolutePath() + File.separator + "mzq_app_tmp" + File.separator;
        String apkName = TextUtils.isEmpty(fileName) ? null : fileName.endsWith(".apk") ? fileName : fileName + ".apk";
        return  new DownloadTask(fileUrl, directoryPath, apkName, notifyInterval);
    }
}
