/*
 * Runs on the environment handler after QQImageShareThread has cached the image. It calls the QQ
 * share with that thread's activity and listener and the prepared bundle, and any exception is
 * only printed.
 */
package com.obrevel.social_lib.wxutils;

import android.os.Bundle;

public class QQImageShareRunnable implements Runnable {

    public final QQImageShareThread thread;
    public final Bundle bundle;

    public QQImageShareRunnable(QQImageShareThread thread, Bundle bundle) {

        this.thread = thread;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        try {
            TencentUtil.getTencentInstance(thread.activity).shareToQQ(thread.activity, bundle, thread.listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
