/*
 * Runs on the UI thread after a load. A non-null bitmap is shown and stored in bitmapCache under
 * the page position, and the progress bar is hidden either way.
 */
package com.ff.imagezoomdrag;

import android.graphics.Bitmap;
import android.view.View;

public class SetBitmapTask implements Runnable {
    public final LoadImageTask task;
    public final Bitmap bitmap;

    public SetBitmapTask(LoadImageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            task.holder.imageView.setImageBitmap(bitmap);

            task.adapter.activity.bitmapCache.put(task.holder.position, bitmap);
        }
        task.holder.progressBar.setVisibility(View.GONE);
    }
}
