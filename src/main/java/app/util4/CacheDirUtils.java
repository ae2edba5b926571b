/*
 * Resolves a cache folder, preferring app-specific external storage, falling back to internal
 * storage, and creating the folder when it is absent. An empty cacheDir selects the platform cache
 * directory, while a name selects a named files subdirectory. When the system returns no external
 * directory, the external branch builds the path by hand.
 */
package app.util4;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * @Description: 缓存目录结构<br>
 *
 *  /data/data/[应用包名]/cache <br>
 *   (内部缓存: 使用内部存储空间存放缓存文件)
 *
 *  /data/data/[应用包名]/files <br>
 *   (文件目录: 使用内部存储空间存放缓存文件)
 *
 *   /storage/emulated/0/Android/data/[应用包名]/cache <br>
 *   (外部缓存: 使用外部存储空间存放缓存文件)
 *
 *   /storage/emulated/0/Android/data/[应用包名]/files <br>
 *   (文件目录: 使用外部存储空间存放缓存文件)
 *
 * 尽量优先使用“外部缓存”存放缓存文件<br>
 *
 */
public class CacheDirUtils {
    public static File getCacheDirectory(Context context, String cacheDir) {
        //优先使用外部缓存
        File cacheDirFile = getExternalCacheDirectory(context, cacheDir);
        //外部存储器不可用时，使用内部缓存
        if (cacheDirFile == null) {
            cacheDirFile = getInternalCacheDirectory(context, cacheDir);
        }
        // The result of mkdirs is ignored, so the returned File may name a folder that could not
        // be created.
        if (cacheDirFile != null && !cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        return cacheDirFile;
    }

    /**
     * 获得外部缓存目录
     **/
    public static File getExternalCacheDirectory(Context context, String cacheDir) {
        File appCacheDir = null;
        // Without mounted external storage this returns null, which sends getCacheDirectory to the
        // internal branch.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // For example, cacheDir "img" gives getExternalFilesDir("img"), while null or "" gives
            // getExternalCacheDir().
            appCacheDir = TextUtils.isEmpty(cacheDir) ? context.getExternalCacheDir() : context.getExternalFilesDir(cacheDir);

            // The hand-built fallback sits under the package's cache folder with cacheDir
            // appended, even when a named files subdirectory was requested above.
            if (appCacheDir == null) {// 系统未返回外部目录时
                //手动生成缓存目录文件夹
                appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + cacheDir);
            }

            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }
        return appCacheDir;
    }

    /**
     * 获得内部缓存目录
     **/
    public static File getInternalCacheDirectory(Context context, String cacheDir) {
        //data/data/packagename/cache
        return TextUtils.isEmpty(cacheDir) ? context.getCacheDir() : new File(context.getFilesDir(), cacheDir);
    }
}
