/*
 * Provides static helpers for app-name lookup, APK install, blank and empty checks, Base64 and
 * stack-trace text. Every method that touches the system goes through AppContextHolder, so its
 * init must have run first. installApk hands intent building to ApkIntents. installApkCompat
 * builds the same kind of intent inline with logging, and adds the read-permission flag only on
 * the FileProvider path.
 */
package app.util4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class AppUtils2 {

    /**
     * 获取当前App名称
     */
    public static String getAppName() {
        return getAppName(AppContextHolder.getAppContext().getPackageName());
    }

    /**
     * 获取App名称
     *
     * @return App名称
     */
    public static String getAppName(String packageName) {
        // A blank name returns null before any PackageManager call, and an unknown package also
        // yields null after its stack trace is printed.
        if (isBlank(packageName)) return null;

        try {
            PackageManager pm = AppContextHolder.getAppContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null
                    ? null
                    : pi.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 安装一个APK文件
     * @param file              APK文件
     * @param applicationId     Provider authority
     */
    public static void installApk(File file, String applicationId) {
        // A null or missing file returns quietly, so ApkIntents never gets a null file here and
        // startActivity never receives a null intent.
        if (!FileUtils2.exists(file)) return;

        AppContextHolder.getAppContext().startActivity(ApkIntents.createInstallIntent(file, applicationId));
    }

    /**
     * 安装一个APK文件，增加兼容处理
     * @param file              APK文件
     * @param applicationId     Provider authority
     */
    public static void installApkCompat(File file, String applicationId) {
        if (!FileUtils2.exists(file)) return;
        Context context = AppContextHolder.getAppContext();
        if (context == null || !FileUtils2.exists(file)) {
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Log.i("czsdktest", "11111");
        Uri apkUri = null;
        // From Android N on, a FileProvider content URI with a temporary read grant is used; older
        // versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i("czsdktest", "22222.file="+file.toString());
            Log.i("czsdktest", "22222.authority="+applicationId);
            apkUri = FileProvider.getUriForFile(context, applicationId, file);
            Log.i("czsdktest", "22222.apkUri="+apkUri.toString());
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(
                    apkUri,
                    "application/vnd.android.package-archive");
            Log.i("czsdktest", "22222111");
        } else {
            Log.i("czsdktest", "33333");
            installIntent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        Log.i("czsdktest", "44444");
        // NEW_TASK is required because the application context is not an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(installIntent);
    }

    /**
     * 判断字符串是否为null或只包含空白字符
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        int length = s.length();
        // For example, " \t" returns true, while " a" returns false at the second character; an
        // empty string skips the loop and returns true.
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否为null或长度为0
     */
    public static boolean isEmpty(String s) {
        // Unlike isBlank, a string made only of spaces counts as non-empty here.
        return s == null || s.length() == 0;
    }

    /**
     * 字符串的UTF-8字节做Base64编码，不换行
     */
    public static String encode(String s) {
        // For example, "hi" is the bytes 0x68 0x69, which encode to "aGk="; a null s throws at
        // getBytes.
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 异常及其原因的堆栈文本
     */
    public static String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
