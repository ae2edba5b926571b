package com.yj.zbsdk.core.utils;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures: fetched from the network, shrunk for upload, saved to the gallery. The network and file
 * methods block, so they run off the main thread.
 */
public class BitmapUtils {

    /** The picture at url, or null when it cannot be fetched. */
    public static Bitmap getbitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getBitMap(String url) {
        return getbitmap(url);
    }

    /**
     * Writes the picture at src to dst as JPEG of the given quality, scaled down to fit within
     * maxWidth x maxHeight; false when src cannot be read or dst written.
     */
    public static boolean compressFile(String src, int maxWidth, int maxHeight, int quality, String dst) {
        if (src == null) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return false;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) return false;
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves bitmap to the gallery as name.jpg; false when there is none or it cannot be written. */
    public static boolean saveGallery(Bitmap bitmap, String name) {
        if (bitmap == null) return false;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = ActivityStackManager.getApplicationContext().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return false;
        try (OutputStream out = ActivityStackManager.getApplicationContext().getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
