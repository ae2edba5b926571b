/*
 * Records the outcome of one request in shared state. Each response, null or failed ones included,
 * is added to the shared results list and counts down the shared latch. Only a response with code
 * 200 and non-empty data is passed to the wrapped callback, and only while the shared flag is
 * still false, so instances sharing one flag forward a success only until the first one sets it.
 */
package cn.net.solvono.sharetracesdk.callback;

import android.text.TextUtils;

import cn.net.solvono.sharetracesdk.core.ShareResponse;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeliveringCallback implements ShareCallback {

    public final AtomicBoolean delivered;
    public final ShareCallback delegate;
    public final List results;
    public final CountDownLatch latch;

    public DeliveringCallback(AtomicBoolean delivered,
                              ShareCallback delegate,
                              List results,
                              CountDownLatch latch) {
        this.delivered = delivered;
        this.delegate = delegate;
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void onResult(ShareResponse response) {
        if (response != null) {
            response.toString();
        }
        if (response != null && response.code == 200 &&
                !TextUtils.isEmpty(response.data)) {
            if (!delivered.get()) {
                delivered.set(true);
                delegate.onResult(response);
            }
        }
        results.add(response);
        latch.countDown();
    }
}
