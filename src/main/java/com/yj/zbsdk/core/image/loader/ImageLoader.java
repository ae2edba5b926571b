package com.yj.zbsdk.core.image.loader;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Shows pictures in image views: network pictures through the app's image loader (cached), local
 * content and file Uris directly.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(String url, ImageView view) {
        if (url != null && (url.startsWith("content:") || url.startsWith("file:"))) {
            view.setImageURI(Uri.parse(url));
        } else {
            com.ff.imgloader.ImageLoader.getInstance().loadIcon(url, view);
        }
    }

    public void loadImage(String url, ImageView view) {
        load(url, view);
    }

    public void display(String url, ImageView view) {
        load(url, view);
    }
}
