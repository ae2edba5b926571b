/*
 * Briefly attaches a 1x1 GpuView to the top activity's decor view, then removes it. collect posts
 * a GpuViewAttacher to ThreadHub's handler and blocks the calling thread on the latch for up to
 * one second. It then posts a GpuViewDetacher and returns a GpuInfo built from two encoded empty
 * strings. The collector is a lazily created singleton, and its gpuView field is shared with the
 * attacher and detacher tasks.
 */
package cn.net.solvono.sharetracesdk.gpu;

import android.app.Activity;
import android.util.Log;

import cn.net.solvono.sharetracesdk.api.ShareTraceApi;
import cn.net.solvono.sharetracesdk.core.ActivityMonitor;
import cn.net.solvono.sharetracesdk.thread.ThreadHub;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GpuInfoCollector {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile GpuInfoCollector instance;
    /**
     * Starts at a count of one and is never re-created here, so once it reaches zero, every later
     * collect call stops waiting at once.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    public GpuView gpuView;

    public static GpuInfoCollector getInstance() {
        if (instance == null) {
            synchronized (GpuInfoCollector.class) {
                if (instance == null) {
                    instance = new GpuInfoCollector();
                }
            }
        }
        return instance;
    }

    /**
     * 在顶层Activity的DecorView上临时添加一个1x1的GpuView，
     * 最多等待1秒后再将其移除
     */
    public GpuInfo collect() {
        ActivityMonitor monitor = ActivityMonitor.getInstance();
        Activity top = monitor.getTopActivity();
        // With no activity in front there is no decor view to attach to, so null is returned
        // instead of a GpuInfo.
        if (top == null) {
            return null;
        }
        try {
            // The await returns after one second even if nothing counts the latch down, and a
            // timeout is not treated as an error, so collection continues either way.
            ThreadHub.getInstance().handler.post(new GpuViewAttacher(this, top));
            //最多等待1秒
            latch.await(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e("ShareTraceSDK", "get gpu info error. msg=" + e.getMessage());
        }
        // The detacher is posted whether the wait succeeded, timed out or threw.
        ThreadHub.getInstance().handler.post(new GpuViewDetacher(this, top));
        gpuView = null;
        return new GpuInfo(ShareTraceApi.encode(""),
                ShareTraceApi.encode(""));
    }

}
