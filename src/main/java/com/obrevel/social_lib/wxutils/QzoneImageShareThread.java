/*
 * A background thread caches the image locally and then posts a Qzone publish of it to the
 * environment handler. The Tencent call itself runs inside QzonePublishRunnable.
 */
package com.obrevel.social_lib.wxutils;

import android.app.Activity;
import android.os.Bundle;

import com.ff.imgloader.ImageLoader;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

import app.AppEnvironmentHolder;

public class QzoneImageShareThread extends Thread {

    public final String imageUrl;
    public final String appName;
    public final Activity activity;
    public final IUiListener listener;

    public QzoneImageShareThread(String imageUrl, String appName, Activity activity, IUiListener listener) {
        this.imageUrl = imageUrl;
        this.appName = appName;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        // 先检测图片是否加载，若没有加载先缓存图片
        ImageLoader.getInstance().loadImageFromDiskThenInternet(imageUrl, 150, 150, false);
        String localImageFilePath = ImageLoader.getLocalImageFilePath(imageUrl);
        // 若加载成功 发送图片
        if (localImageFilePath != null) {
            Bundle bundle = new Bundle();
            // A Qzone publish uses req_type 3 and takes the image as a one-element list under
            // "imageUrl". The QQ path instead uses a single "imageLocalUrl" string.
            bundle.putInt("req_type", 3);
            bundle.putString("appName", appName);
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(localImageFilePath);
            bundle.putStringArrayList("imageUrl", imageUrls);

            // Only reached when the local path exists. Otherwise the thread ends silently, with no
            // toast and no listener callback.
            AppEnvironmentHolder.getEnvironment().getHandler().post(new QzonePublishRunnable(this, bundle));
        }
    }
}
