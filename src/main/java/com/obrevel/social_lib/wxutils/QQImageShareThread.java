/*
 * A background thread first makes sure the image is in the local cache, loading it from disk or
 * network at 150 by 150. It then hands the QQ image share to the environment handler as a
 * QQImageShareRunnable.
 */
package com.obrevel.social_lib.wxutils;

import android.app.Activity;
import android.os.Bundle;

import com.ff.imgloader.ImageLoader;
import com.tencent.tauth.IUiListener;

import app.AppEnvironmentHolder;

public class QQImageShareThread extends Thread {


    public final String imageUrl;
    public final String appName;
    public final IUiListener listener;
    public final Activity activity;

    public QQImageShareThread(String imageUrl, String appName, Activity activity, IUiListener listener) {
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
            bundle.putString("imageLocalUrl", localImageFilePath);
            bundle.putString("appName", appName);
            // req_type 5 with the local file under "imageLocalUrl" is the QQ image share. When the
            // local path is null, nothing is posted and the listener never gets a callback.
            bundle.putInt("req_type", 5);

            AppEnvironmentHolder.getEnvironment().getHandler().post(new QQImageShareRunnable(this, bundle));
        }
    }
}
