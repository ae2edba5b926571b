// Stand-in for the image loader of the ad SDK under com.db.ta.sdk, which is not on the class path.
// It does no real work of that SDK: nothing is cached and every load reports failure.
package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.Future;

/**
 * Loads bitmaps by url and keeps the loaded ones cached.
 */
public class ImageLoaderManager {

    /**
     * Told the outcome of one loadBitmap call.
     */
    public interface ImageLoadListener {

        void onBitmapLoaded(Bitmap bitmap, String url);

        void onLoadFailed();
    }

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public boolean isCached(String url) {
        return false;
    }

    public Bitmap getCachedBitmap(String url) {
        return null;
    }

    /**
     * Starts loading the url and returns the running task. Here the load fails at once and no
     * task is returned.
     */
    public Future<Bitmap> loadBitmap(Context context, int flags, String url, ImageLoadListener listener) {
        listener.onLoadFailed();
        return null;
    }
}
