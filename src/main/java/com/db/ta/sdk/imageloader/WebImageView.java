/*
 * An ImageView that fetches a bitmap by URL through the shared ImageLoaderManager, taking it
 * straight from the cache when present and otherwise starting a background load whose result
 * arrives through the listener callbacks. The current url field decides which result is still
 * wanted, and cancelLoad drops both the running task and any display step already queued on the
 * handler.
 */
package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.Future;

public class WebImageView extends ImageView implements ImageLoaderManager.ImageLoadListener {
	/**
	 * Bound to the looper of the thread that constructs the view, so results posted through it are
	 * applied on that thread.
	 */
	private Handler handler = new Handler();

	Runnable pendingRunnable;

	ImageLoadCallback loadCallback;

	private Future<Bitmap> loadTask;

	private String url;

	int requestSize;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Asking again for the URL already held does nothing, so repeated binds do not restart the
	 * load.
	 */
	public void loadImage(String url, int size) {
		this.requestSize = size;
		if (TextUtils.isEmpty(url)) {
			this.url = null;
			cancelLoad(false);
		} else if (!url.equals(this.url)) {
			this.url = url;
			// 取消之前的任务
			cancelLoad(false);
			if (ImageLoaderManager.getInstance().isCached(url)) {
				setImageBitmap(ImageLoaderManager.getInstance().getCachedBitmap(this.url));
				if (loadCallback != null) {
					loadCallback.onLoadSuccess();
				}
				return;
			}

			loadTask = ImageLoaderManager.getInstance().loadBitmap(getContext(), 0, this.url, this);
		}
	}

	public void setLoadCallback(ImageLoadCallback callback) {
		this.loadCallback = callback;
	}

	public void cancelLoad(boolean clearCallback) {
		if (pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);
			pendingRunnable = null;
		}
		if (loadTask != null) {
			try {
				loadTask.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (clearCallback) {
			loadCallback = null;
		}
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap, String loadUrl) {
		if (loadUrl.equals(url) && bitmap != null && !bitmap.isRecycled()) {
			handler.post(pendingRunnable = new Runnable() {
				@Override
				public void run() {
					setImageBitmap(bitmap);
					if (loadCallback != null) {
						loadCallback.onLoadSuccess();
					}
				}
			});
		}
		// Clearing loadTask only for the current URL keeps a late result for an older URL from
		// dropping the reference to a newer task.
		if (loadUrl.equals(url)) {
			loadTask = null;
		}
	}

	@Override
	public void onLoadFailed() {
		if (loadCallback != null) {
			loadCallback.onLoadFailed();
		}
	}
}
