package app.task;

import android.app.Activity;

import com.telsaria.jtrw.impl.PayResultCallback;

import java.util.Map;

/**
 * Alipay payment and authorization through the Alipay SDK, looked up by name since it is optional:
 * without it every call reports an error.
 */
public class PayUtils {

    /** resultStatus of a successful payment or authorization. */
    public static final String STATUS_SUCCESS = "9000";

    /**
     * Pays the signed order string with PayTask.payV2.
     */
    public static void pay(Activity activity, String orderInfo, PayResultCallback callback) {
        run(activity, "com.alipay.sdk.app.PayTask", "payV2", orderInfo, callback);
    }

    /**
     * Authorizes with the signed auth string through AuthTask.authV2.
     */
    public static void auth(Activity activity, String authInfo, PayResultCallback callback) {
        run(activity, "com.alipay.sdk.app.AuthTask", "authV2", authInfo, callback);
    }

    // The SDK call blocks, so it runs on its own thread; results come back on the main thread.
    private static void run(final Activity activity, final String taskClass, final String method,
                            final String info, final PayResultCallback callback) {
        callback.postPayStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status;
                String memo;
                try {
                    Object task = Class.forName(taskClass).getConstructor(Activity.class).newInstance(activity);
                    Map<String, String> result = (Map<String, String>) task.getClass()
                            .getMethod(method, String.class, boolean.class).invoke(task, info, true);
                    status = result.get("resultStatus");
                    memo = result.get("memo");
                } catch (Exception e) {
                    status = "-1";
                    memo = String.valueOf(e);
                }
                final String resultStatus = status;
                final String resultMemo = memo;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (STATUS_SUCCESS.equals(resultStatus)) {
                            callback.postPayFinish();
                        } else {
                            callback.postPayError(resultStatus, resultMemo);
                        }
                    }
                });
            }
        }).start();
    }
}
