/*
 * Builds an ACTION_VIEW intent that asks the system to install an APK file. Below Android N it
 * uses a file URI. From N on, it gets a content URI from FileProvider with applicationId as the
 * authority, which needs AppContextHolder to be initialized.
 */
package app.util4;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkIntents {
    public static Intent createInstallIntent(File file, String applicationId) {
        // A null file yields a null intent rather than an exception.
        if (file == null) {
            return null;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);

        Uri apkUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            apkUri = Uri.fromFile(file);
        } else {
            // applicationId must match a FileProvider authority declared for the app, or
            // getUriForFile throws.
            apkUri = FileProvider.getUriForFile(AppContextHolder.getAppContext(), applicationId, file);
        }

        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        installIntent.setDataAndType(
                apkUri,
                "application/vnd.android.package-archive");

        //由于没有在Activity环境下启动Activity,设置下面的标签
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return installIntent;
    }
}
