/*
 * Shows the bitmap already stored in bitmapCache for the page's position and hides its progress
 * bar, on the UI thread.
 */
package com.ff.imagezoomdrag;

import android.view.View;

public class SetCachedBitmapTask implements Runnable {
    public final LoadImageTask task;

    public SetCachedBitmapTask(LoadImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ImageDetailActivity.PageHolder holder = task.holder;
        holder.imageView.setImageBitmap(task.adapter.activity.bitmapCache.get(holder.position));
        task.holder.progressBar.setVisibility(View.GONE);
    }
}
