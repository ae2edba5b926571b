/*
 * Main-thread step for QzoneQrCodeShareThread. It publishes the bundle holding the QR-marked image
 * to Qzone with that thread's activity and listener, and only prints any exception.
 */
package com.obrevel.social_lib.wxutils;

import android.os.Bundle;

public class QzoneQrCodePublishRunnable implements Runnable {

    public final QzoneQrCodeShareThread thread;
    public final Bundle bundle;

    public QzoneQrCodePublishRunnable(QzoneQrCodeShareThread thread, Bundle bundle) {
        this.thread = thread;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            TencentUtil.getTencentInstance(thread.activity).publishToQzone(thread.activity, bundle, thread.listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
