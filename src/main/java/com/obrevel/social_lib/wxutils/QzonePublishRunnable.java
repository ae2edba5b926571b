/*
 * Main-thread step for QzoneImageShareThread. It publishes the prepared bundle to Qzone with that
 * thread's activity and listener, and any exception is only printed.
 */
package com.obrevel.social_lib.wxutils;

import android.os.Bundle;

public class QzonePublishRunnable implements Runnable {

    public final QzoneImageShareThread thread;
    public final Bundle bundle;

    public QzonePublishRunnable(QzoneImageShareThread thread, Bundle bundle) {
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
