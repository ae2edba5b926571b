/*
 * Runnable that removes whatever view the collector's gpuView field holds at the moment it runs
 * from the stored activity's decor view, undoing GpuViewAttacher.
 */
package cn.net.solvono.sharetracesdk.gpu;

import android.app.Activity;
import android.view.ViewGroup;

public class GpuViewDetacher implements Runnable {
    public final Activity activity;
    public final GpuInfoCollector collector;

    public GpuViewDetacher(GpuInfoCollector collector, Activity activity) {
        this.collector = collector;
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        content.removeView(collector.gpuView);
    }
}
