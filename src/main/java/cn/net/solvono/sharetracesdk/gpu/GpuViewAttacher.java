/*
 * Runnable that creates a GpuView for the stored activity, stores it in the collector's gpuView
 * field and adds it at 1x1 pixels to the activity window's decor view. Like any view change, it
 * must run on the thread that owns that view hierarchy.
 */
package cn.net.solvono.sharetracesdk.gpu;

import android.app.Activity;
import android.view.ViewGroup;

public class GpuViewAttacher implements Runnable {
    public final Activity activity;
    public final GpuInfoCollector collector;

    public GpuViewAttacher(GpuInfoCollector collector, Activity activity) {
        this.collector = collector;
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        collector.gpuView = new GpuView(activity);
        content.addView(collector.gpuView, new ViewGroup.LayoutParams(1, 1));
    }
}
