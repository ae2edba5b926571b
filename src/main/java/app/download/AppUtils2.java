package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config.ConfigStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the embedded task SDK: text checks, permissions and their settings screens, file
 * paths of the downloader, error reports and toasts.
 */
public class AppUtils2 {

    /** Redirects followed before a download gives up. */
    public static final int MAX_REDIRECTS = 10;

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when every permission is granted; below Android 6 permissions are granted at
     * install time.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkStoragePermission(Context context) {
        return hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult under requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Opens this app's details page in system settings, where permissions are granted. */
    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the notification settings of this app, or its details page where those do not exist. */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        openPermissionSettings(context);
    }

    /** Whole text of a file, lines joined without separators. */
    public static String readFile(String path) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /** Identifies the installed system image. */
    public static String getImageId() {
        return Build.FINGERPRINT;
    }

    /** Final path of a download. */
    public static String buildTempName(String dirPath, String fileName) {
        return dirPath + File.separator + fileName;
    }

    /** Path a download is written to until it completes, then renamed to buildTempName's path. */
    public static String buildFilePath(String dirPath, String fileName) {
        return buildTempName(dirPath, fileName) + ".temp";
    }

    /** Replaces newPath by oldPath; the old file is gone afterwards either way. */
    public static void renameFile(String oldPath, String newPath) throws IOException {
        File oldFile = new File(oldPath);
        try {
            File newFile = new File(newPath);
            if (newFile.exists() && !newFile.delete()) {
                throw new IOException("Deletion Failed");
            }
            if (!oldFile.renameTo(newFile)) {
                throw new IOException("Rename Failed");
            }
        } finally {
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
    }

    /**
     * Follows HTTP redirects of a connected download: each Location is connected again with the
     * task's url changed to it, up to MAX_REDIRECTS times.
     */
    public static ConnectionProvider prepareConnection(ConnectionProvider connection, DownloadTask2 task)
            throws IOException, IllegalAccessException {
        int redirects = 0;
        int code = ((HttpConnection) connection).getResponseCode2();
        String location = ((HttpConnection) connection).connection.getHeaderField("Location");
        while (code == 301 || code == 302 || code == 303 || code == 300 || code == 307 || code == 308) {
            if (location == null) {
                throw new IllegalAccessException("Location is null");
            }
            task.url = location;
            connection = CacheHolder.INSTANCE.getPageDao();
            ((HttpConnection) connection).openConnection2(task);
            code = ((HttpConnection) connection).getResponseCode2();
            location = ((HttpConnection) connection).connection.getHeaderField("Location");
            redirects++;
            if (redirects >= MAX_REDIRECTS) {
                throw new IllegalAccessException("Max redirection done");
            }
        }
        return connection;
    }

    /** State of a registered download, UNKNOWN once it has finished or was never started. */
    public static TaskStatus getTaskStatus(int taskId) {
        DownloadTask2 task = TaskRegistry.getInstance().tasks.get(taskId);
        return task != null ? task.state : TaskStatus.UNKNOWN;
    }

    /** Sends an error code and message of the SDK to the gateway in the background. */
    public static void reportError(Context context, String code, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", ConfigStore.getInstance().getAppid(context));
        params.put("userId", ConfigStore.getInstance().getUserid(context));
        params.put("code", code);
        params.put("message", message);
        TaskExecutor.execute(new JsonPostTask(ApiUrl.resolveUrl("/api/gateway/error/save"), params, new NullLogger()));
    }

    public static void showToast(final Context context, final String message) {
        new MainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
