/*
 * A background thread builds a QR-code-marked copy of the image and posts a Qzone publish of it to
 * the environment handler.
 */
package com.obrevel.social_lib.wxutils;

import android.app.Activity;
import android.os.Bundle;

import com.ff.imgloader.ImageLoader;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

import app.util2.ToastUtils;

import app.AppEnvironmentHolder;

public class QzoneQrCodeShareThread extends Thread {

    public final String imageUrl;
    public final String appName;
    public final Activity activity;
    public final IUiListener listener;

    public QzoneQrCodeShareThread(String imageUrl, String appName, Activity activity, IUiListener listener) {
        this.imageUrl = imageUrl;
        this.appName = appName;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        String localImageFileUrl = ImageLoader.addQRCode(imageUrl);
        // A null path from addQRCode stops the share with a toast. Nothing is posted and the
        // listener gets no callback.
        if (localImageFileUrl == null) {
            ToastUtils.showLong("获取图片失败，请确认内存足够后重试");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        bundle.putString("appName", appName);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(localImageFileUrl);
        // Like QzoneImageShareThread, this uses req_type 3 with the image as a one-element list
        // under "imageUrl".
        bundle.putStringArrayList("imageUrl", imageUrls);

        AppEnvironmentHolder.getEnvironment().getHandler().post(new QzoneQrCodePublishRunnable(this, bundle));

    }
}
