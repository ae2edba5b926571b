/*
 * Main-thread half of an abandon request. It receives the Bundle produced on a worker by
 * AbandonTaskRunnable and closes the waiting dialog. It then either tells the view about success,
 * passing the launched flag through, or toasts the returned "msg".
 */
package app.presenter;

import android.os.Bundle;

import app.util2.ToastUtils;

public class AbandonResultRunnable implements Runnable {

    public final AbandonTaskRunnable runnable;
    public final Bundle bundle;

    public AbandonResultRunnable(AbandonTaskRunnable runnable, Bundle bundle) {
        this.runnable = runnable;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        //关闭遮罩
        runnable.callback.view.dismissWaitingDialog();
        //处理请求结果
        if (bundle.getBoolean("ISSUCCESS")) {
            //调用回调
            runnable.callback.view.abandonSuccess(runnable.hasLaunchedApp);

        } else {
            //业务异常 提示失败原因
            ToastUtils.showLong(bundle.getString("msg"));

        }
    }
}
