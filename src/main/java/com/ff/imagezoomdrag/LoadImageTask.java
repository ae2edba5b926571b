/*
 * Loads the bitmap for one page and hands the result to the view's UI thread by posting. If
 * bitmapCache already holds a bitmap for the holder's position, it posts SetCachedBitmapTask.
 * Otherwise network paths, prefixed when they don't start with "http", go through the loader's
 * disk-then-internet load, and thumbnail paths through its thumbnail extraction. The result, which
 * may be null, is then posted in a SetBitmapTask.
 */
package com.ff.imagezoomdrag;

import android.graphics.Bitmap;

import com.ff.imgloader.ImageLoader;

public class LoadImageTask implements Runnable {
    public final ImageDetailActivity.MyPagerAdapter adapter;
    public final ImageDetailActivity.PageHolder holder;
    public final int pathType;

    public LoadImageTask(ImageDetailActivity.MyPagerAdapter adapter, ImageDetailActivity.PageHolder holder, int pathType) {
        this.adapter = adapter;
        this.holder = holder;
        this.pathType = pathType;
    }

    @Override
    public void run() {
        if (adapter.activity.bitmapCache.get(holder.position) == null) {
            Bitmap bitmap = null;
            if (pathType == ImageDetailActivity.PATH_TYPE_NET) {
                String fileNameWithPref = adapter.paths.get(holder.position);
                if (!fileNameWithPref.startsWith("http")) {
                    fileNameWithPref = ImageLoader.getPrefixedUrl(fileNameWithPref);
                }
                bitmap = ImageLoader.getInstance().loadImageFromDiskThenInternet(fileNameWithPref, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);

            } else if (pathType == ImageDetailActivity.PATH_TYPE_THUMBNAIL) {
                String fileNameWithPref = adapter.paths.get(holder.position);
                bitmap = ImageLoader.extractThumbNail(fileNameWithPref, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
            }
            holder.imageView.post(new SetBitmapTask(this, bitmap));
        } else {
            holder.imageView.post(new SetCachedBitmapTask(this));
        }
    }
}
