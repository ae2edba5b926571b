/*
 * A background thread builds a copy of the image marked with a QR code. It then posts a QQ image
 * share of that copy to the environment handler.
 */
package com.obrevel.social_lib.wxutils;

import android.app.Activity;
import android.os.Bundle;

import com.ff.imgloader.ImageLoader;
import com.tencent.tauth.IUiListener;

import app.AppEnvironmentHolder;
import app.util2.ToastUtils;

public class QQQrCodeShareThread extends Thread {

    public final String imageUrl;
    public final String appName;
    public final Activity activity;
    public final IUiListener listener;

    public QQQrCodeShareThread(String imageUrl, String appName, Activity activity, IUiListener listener) {

        this.imageUrl = imageUrl;
        this.appName = appName;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        String localImageFileUrl = ImageLoader.addQRCode(imageUrl);
        // A null path from addQRCode stops the share with a toast asking the user to free memory.
        // No bundle is posted, so the listener gets no callback.
        if (localImageFileUrl == null) {
            ToastUtils.showLong("获取图片失败，请确认内存足够后重试");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("imageLocalUrl", localImageFileUrl);
        bundle.putString("appName", appName);
        // Same keys and req_type 5 as QQImageShareThread; only the image source differs.
        bundle.putInt("req_type", 5);
        AppEnvironmentHolder.getEnvironment().getHandler().post(new QQShareRunnable(this, bundle));
    }
}
