package com.ff.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.ff.common.gif.GifView2;
import com.ff.common.model.UserInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import analytics.ApiClient;
import app.AppEnvironmentHolder;
import app.util2.ShareUrls;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Loads images by url into views. Downloaded files are kept in a disk cache ("images" under the
 * cache directory, named by getFileNameFromUrl) and decoded bitmaps in a memory cache keyed by url
 * and decode size.
 * Loads for views run on ImageTaskManager with the url as task key, so one url is fetched once at
 * a time; a view only shows the url it asked for last. The size arguments are the largest height
 * and width a bitmap is decoded at.
 */
public class ImageLoader {

    public static final int HEADPICSIZE = 200;
    public static final int PREVIEWPICSIZE = 480;
    public static final int FULLWIDTH = 1080;
    public static final int FULL_HEIGHT = 1920;
    /**
     * Placeholder displayImage shows while loading and when loading fails.
     */
    public static final int defaultImage = android.R.color.transparent;

    public static ImageLoader instance;

    public LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * The url each view asked for last. Weak keys, so views that are gone drop out.
     */
    public Map<View, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<View, String>());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * A path is taken on the server (ApiClient.buildUrl); full urls, null and "" come back
     * unchanged.
     */
    public static String getPrefixedUrl(String path) {
        return TextUtils.isEmpty(path) ? path : ApiClient.buildUrl(path);
    }

    public static String formatUrl(String path) {
        return getPrefixedUrl(path);
    }

    /**
     * The disk cache name of a url: the hex MD5 of the url.
     */
    public static String getFileNameFromUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    public static File getCacheDir() {
        Context context = AppEnvironmentHolder.getEnvironment().getContext();
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, "images");
        dir.mkdirs();
        return dir;
    }

    public static boolean isLocalFileExistWithName(String fileName) {
        return new File(getCacheDir(), fileName).exists();
    }

    /**
     * Decodes a disk cache file by name; null when it is not there.
     */
    public static Bitmap getLocalImage(String fileName, int height, int width, boolean crop) {
        File file = new File(getCacheDir(), fileName);
        return file.exists() ? extractThumbNail(file.getPath(), height, width, crop) : null;
    }

    /**
     * Path of the url's cached file, or null when it has not been downloaded.
     */
    public static String getLocalImageFilePath(String url) {
        File file = new File(getCacheDir(), getFileNameFromUrl(url));
        return file.exists() ? file.getPath() : null;
    }

    /**
     * Downloads the url into the disk cache unless it is there already. Blocks; returns the file,
     * or null when the download fails.
     */
    public static File fetchImageToDisk(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = new File(getCacheDir(), getFileNameFromUrl(url));
        if (file.exists()) {
            return file;
        }
        File temp = new File(file.getPath() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = AppEnvironmentHolder.getEnvironment().getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(temp))) {
                sink.writeAll(response.body().source());
            }
            // Written under a temporary name first, so a broken download never looks cached.
            return temp.renameTo(file) ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return null;
        }
    }

    /**
     * Decodes a local image no larger than needed: the sample size halves it while it stays at
     * least height x width (crop) or until it fits (no crop). With crop the result is cut to the
     * height:width ratio around its centre. Null when the file cannot be decoded.
     */
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        double scaleX = options.outWidth / (double) width;
        double scaleY = options.outHeight / (double) height;
        double scale = crop ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 <= scale) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (crop && bitmap != null) {
            int w = Math.min(bitmap.getWidth(), bitmap.getHeight() * width / height);
            int h = Math.min(bitmap.getHeight(), bitmap.getWidth() * height / width);
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        }
        return bitmap;
    }

    /**
     * A blurred copy at an eighth of the size: each pixel becomes the mean of the 5x5 block around
     * it. A view background scales it back up.
     */
    public static Bitmap blur(Bitmap source) {
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        Bitmap.createScaledBitmap(source, w, h, true).getPixels(in, 0, w, 0, 0, w, h);
        int radius = 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int dy = Math.max(0, y - radius); dy <= Math.min(h - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(w - 1, x + radius); dx++) {
                        int c = in[dy * w + dx];
                        a += Color.alpha(c);
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        count++;
                    }
                }
                out[y * w + x] = Color.argb(a / count, r / count, g / count, b / count);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the user's invite link as a QR code, a quarter of the shorter side, into the bottom
     * right corner of the url's image and saves the result as a JPEG in the disk cache. Blocks;
     * returns the file path, or null when the image cannot be loaded or saved.
     */
    public static String addQRCode(String imageUrl) {
        Bitmap image = getInstance().loadImageFromDiskThenInternet(imageUrl, FULL_HEIGHT, FULLWIDTH, false);
        if (image == null) {
            return null;
        }
        try {
            int size = Math.min(image.getWidth(), image.getHeight()) / 4;
            String link = ShareUrls.buildShareUrl(UserInfo.getUserInfo().getInvite_code());
            BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, size, size);
            Bitmap qrCode = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    qrCode.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            Bitmap marked = image.copy(Bitmap.Config.ARGB_8888, true);
            int margin = size / 8;
            new Canvas(marked).drawBitmap(qrCode, marked.getWidth() - size - margin, marked.getHeight() - size - margin, null);
            File file = new File(getCacheDir(), getFileNameFromUrl(imageUrl) + "_qrcode.jpg");
            FileOutputStream out = new FileOutputStream(file);
            marked.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bitmap that loadImageFromDiskThenInternet kept for this url and decode size, or null.
     */
    public Bitmap getBitmapFromMemCache(String url, int height, int width, boolean crop) {
        return url == null ? null : memCache.get(memCacheKey(url, height, width, crop));
    }

    public void clearCache() {
        memCache.evictAll();
    }

    /**
     * Memory cache first, then the disk cache, then the network (saving to disk). Blocks, so it
     * must not run on the main thread. The decoded bitmap is kept in the memory cache.
     */
    public Bitmap loadImageFromDiskThenInternet(String url, int height, int width, boolean crop) {
        String key = memCacheKey(url, height, width, crop);
        Bitmap bitmap = memCache.get(key);
        if (bitmap == null) {
            bitmap = decodeFromDiskThenInternet(url, height, width, crop);
            if (bitmap != null) {
                memCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    private static String memCacheKey(String url, int height, int width, boolean crop) {
        return url + "#" + height + "x" + width + (crop ? "c" : "");
    }

    private static Bitmap decodeFromDiskThenInternet(String url, int height, int width, boolean crop) {
        File file = fetchImageToDisk(url);
        return file != null ? extractThumbNail(file.getPath(), height, width, crop) : null;
    }

    public void loadIcon(String url, View view) {
        loadIcon(url, view, FULLWIDTH, FULLWIDTH, false);
    }

    public void loadIcon(String url, View view, int height, int width, boolean crop) {
        load(url, view, height, width, crop, true, 0);
    }

    /**
     * Shows defaultRes until the image is there, and keeps it when the image cannot be loaded.
     */
    public void loadIcon(String url, View view, int height, int width, boolean crop, int defaultRes) {
        setResource(view, defaultRes);
        load(url, view, height, width, crop, true, defaultRes);
    }

    /**
     * Like loadIcon, but the bitmap skips the memory cache, for large images shown once.
     */
    public void loadIconNotCache(String url, View view, int height, int width, boolean crop) {
        load(url, view, height, width, crop, false, 0);
    }

    /**
     * Shows loadingRes until the image is there and failRes when it cannot be loaded.
     */
    public void displayImage(String url, View view, int loadingRes, int failRes, boolean crop) {
        setResource(view, loadingRes);
        load(url, view, FULL_HEIGHT, FULLWIDTH, crop, true, failRes);
    }

    private void load(final String url, final View view, final int height, final int width, final boolean crop,
                     final boolean cache, final int failRes) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        viewUrls.put(view, url);
        Bitmap cached = cache ? getBitmapFromMemCache(url, height, width, crop) : null;
        if (cached != null) {
            setBitmap(view, cached);
            return;
        }
        ImageTaskManager.getInstance().submit(new ImageTask(url) {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = cache ? loadImageFromDiskThenInternet(url, height, width, crop)
                            : decodeFromDiskThenInternet(url, height, width, crop);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!url.equals(viewUrls.get(view))) {
                                return;
                            }
                            if (bitmap != null) {
                                setBitmap(view, bitmap);
                            } else {
                                setResource(view, failRes);
                            }
                        }
                    });
                } finally {
                    // Frees the key, so a load of the same url waiting behind this one runs now.
                    ImageTaskManager.getInstance().cancel(url);
                }
            }
        });
    }

    /**
     * Builds the QR-code image of addQRCode off the main thread and shows it in the view.
     */
    public void addQRCodeAsync(final String url, final ImageView view) {
        viewUrls.put(view, url);
        ImageTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String path = addQRCode(url);
                final Bitmap bitmap = path != null ? BitmapFactory.decodeFile(path) : null;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(viewUrls.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads the GIF into the disk cache and plays it in the view.
     */
    public void loadGif(final String url, final GifView2 view) {
        viewUrls.put(view, url);
        ImageTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final File file = fetchImageToDisk(url);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null && url.equals(viewUrls.get(view))) {
                            view.setFile(file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Forgets the view's pending load, so its result is not shown, and drops the queued task.
     */
    public void removeTask(View view) {
        String url = viewUrls.remove(view);
        if (url != null) {
            ImageTaskManager.getInstance().cancel(url);
        }
    }

    /**
     * An ImageView shows the bitmap as its image, any other view as its background.
     */
    private static void setBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    private static void setResource(View view, int resId) {
        if (resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
