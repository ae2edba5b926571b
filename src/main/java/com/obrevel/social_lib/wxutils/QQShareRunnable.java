/*
 * Main-thread step for QQQrCodeShareThread. It passes the prepared bundle, with that thread's
 * activity and listener, to the QQ share and prints any exception instead of passing it on.
 */
package com.obrevel.social_lib.wxutils;

import android.os.Bundle;

public class QQShareRunnable implements Runnable {

    public final QQQrCodeShareThread thread;
    public final Bundle bundle;

    public QQShareRunnable(QQQrCodeShareThread thread, Bundle bundle) {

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
