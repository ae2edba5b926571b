// Stand-in for the GDT ad SDK's NativeUnifiedAD (com.qq.e), which is not on the class path. It
// loads no real ad: every load answers onNoAD, asynchronously on the main thread as the SDK does.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Loads native (self-rendered) ads for one position id.
 */
public class NativeUnifiedAD {

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    /**
     * Loads up to count ads; here the load finds none.
     */
    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }
}
