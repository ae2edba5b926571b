/*
 * Writes bitmaps to disk and returns the written file's path as a string. saveShareJpeg compresses
 * a given bitmap to a fixed-name JPEG in the app's external cache directory. compressToWebp first
 * loads a reduced thumbnail of an image file, then writes it as WebP into a chosen directory. Both
 * methods delete any existing file of the same name before writing.
 */
package com.ff.imgloader;

import android.graphics.Bitmap;
import android.util.Log;

import app.AppEnvironmentHolder;
import app.util2.LogUtils2;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;

public abstract class ImageFileUtils {
	
    public static String saveShareJpeg(Bitmap bitmap){
        File tempFile = null;
        File cacheDir = AppEnvironmentHolder.getEnvironment().getContext().getExternalCacheDir();
        // When there is no external cache directory, nothing is written and the empty string is
        // returned, the same value a failed write gives.
        if (cacheDir != null){
            // The name is fixed, so each call replaces the file written by the previous call.
            tempFile = new File(cacheDir.toString(), "share_temp.jpg");
            if (tempFile.exists()){
                tempFile.delete();
            }
            try (FileOutputStream fileOS = new FileOutputStream(tempFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOS);
                fileOS.flush();
                return tempFile.getPath();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
	
    /**压缩指定路径图片为webp */
    public static String compressToWebp(String filePath, String targetPath, String fileName){
        Bitmap bitmap = ImageLoader.extractThumbNail(filePath, 1500, 820, false);
        File webpFile = new File(targetPath, fileName + ".webp");
        if (webpFile.exists()) {
        	webpFile.delete();
        }
        try (FileOutputStream fileOS = new FileOutputStream(webpFile)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 85, fileOS);
            fileOS.flush();
            LogUtils2.logInfo(filePath + " " + webpFile.length() + "   " + bitmap.getByteCount() + "  " + bitmap.getWidth()+"*"+bitmap.getHeight());
        } catch (Exception e) {
        	CrashReport.postCatchedException(new Exception("compressBitmap.exception:" + Log.getStackTraceString(e)));
            // On a failed write the source path is returned instead, so the caller still gets a
            // readable image path.
            return filePath;
        }
		return webpFile.getPath();
    }
}
