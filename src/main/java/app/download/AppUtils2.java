package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obrevel.wxapi.WXUtil;
import com.telsaria.jtrw.impl.OnSaveImageListener;

import app.config.ConfigStore;
import app.toast.DeviceIdUtils;
import app.util2.DisplayUtils;
import app.util2.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the embedded task SDK: text checks, permissions and their settings screens, file
 * paths of the downloader, error reports and toasts.
 */
public class AppUtils2 {

    /** Version of this embedded task SDK, as the task page asks for it. */
    public static final int SDK_VERSION_CODE = 1;
    public static final String SDK_VERSION_NAME = "1.0";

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
    public static String buildPath(String dirPath, String fileName) {
        return dirPath + File.separator + fileName;
    }

    /** Path a download is written to until it completes, then renamed to buildPath's path. */
    public static String buildTempPath(String dirPath, String fileName) {
        return buildPath(dirPath, fileName) + ".temp";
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
        int code = ((HttpConnection) connection).getResponseCode();
        String location = ((HttpConnection) connection).connection.getHeaderField("Location");
        while (code == 301 || code == 302 || code == 303 || code == 300 || code == 307 || code == 308) {
            if (location == null) {
                throw new IllegalAccessException("Location is null");
            }
            task.url = location;
            connection = CacheHolder.INSTANCE.getPageDao();
            ((HttpConnection) connection).connect(task);
            code = ((HttpConnection) connection).getResponseCode();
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

    /** The query string of url with every entry of params appended as a parameter. */
    public static String appendParams(String url, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    /** Posts params as a JSON body to url on the SDK's thread pool; the result reaches callback. */
    public static void postRequest(Context context, Map<String, Object> params, String url, Logger callback) {
        TaskExecutor.execute(new JsonPostTask(url, params, callback));
    }

    /** The id the gateway gave this user when it registered, "" before that. */
    public static String getMzqId(Context context) {
        return ConfigStore.getInstance().getUserid(context);
    }

    public static int getSdkVersionCode(Context context) {
        return SDK_VERSION_CODE;
    }

    public static String getSdkVersionName(Context context) {
        return SDK_VERSION_NAME;
    }

    /** The connection type: 0 none, 1 ethernet, 2 wifi, 3 cellular, 4 2G, 5 3G, 6 4G, 7 5G. */
    public static int getNetType(Context context) {
        return DeviceIdUtils.getConnectionType(context);
    }

    /** Width and height of the whole display in pixels, system bars included. */
    public static int[] getScreenSize(Context context) {
        return new int[]{DisplayUtils.getInstance().getRealWidth(), DisplayUtils.getInstance().getRealHeight()};
    }

    /** The SIM card's state, one of TelephonyManager's SIM_STATE_ codes (5 when ready). */
    public static String getSimState(Context context, TelephonyManager telephonyManager) {
        return String.valueOf(telephonyManager.getSimState());
    }

    /** Opens the system settings screen. */
    public static void openSystemSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The extension of the file a url names, e.g. "xls"; defaultExtension when it has none. */
    public static String getFileExtension(String url, String defaultExtension) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return TextUtils.isEmpty(extension) ? defaultExtension : extension;
    }

    /**
     * Deletes a file, or a directory with all it holds. A relative path is taken under the external
     * cache, where the SDK keeps its downloads (e.g. "mzq_app_tmp").
     */
    public static void deleteFile(Context context, String path) {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(context.getExternalCacheDir(), path);
        }
        StringUtils.deleteFile(file, true);
    }

    /**
     * The picture in a Base64 text, with or without a "data:image/...;base64," prefix; null when
     * the text is not Base64 or not a picture.
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes;
        try {
            bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bitmap as a PNG into the shared Pictures folder, adds it to the gallery and tells
     * the listener its path, or why it could not be written.
     */
    @SuppressWarnings("deprecation")
    public static void saveBitmap(Context context, Bitmap bitmap, OnSaveImageListener listener) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        boolean written;
        try (OutputStream out = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
            listener.onSaveFailure("图片保存失败:" + e.getMessage());
            return;
        }
        if (!written) {
            file.delete();
            listener.onSaveFailure("图片保存失败");
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/png"}, null);
        listener.onSaveSuccess(file.getPath());
    }

    /** Offers an image file to the apps that take a shared picture, through the system's share sheet. */
    public static void shareImageFile(Activity activity, File file) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /** Sends the picture to a WeChat chat. */
    public static void shareImageToWx(Activity activity, Bitmap bitmap) {
        WXUtil.shareImageToWX(activity, bitmap, String.valueOf(WXUtil.SHARE_TO_WX_FRIEND));
    }

    /**
     * Sends the picture to the WeChat timeline. WeChat reports no result for picture shares, so
     * callbackFunc is never called.
     */
    public static void shareImageToTimeline(Activity activity, Bitmap bitmap, String callbackFunc) {
        WXUtil.shareImageToWX(activity, bitmap, String.valueOf(WXUtil.SHARE_TO_WX_FRIENDS));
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
