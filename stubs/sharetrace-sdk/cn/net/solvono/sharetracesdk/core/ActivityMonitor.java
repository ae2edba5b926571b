// Stand-in for the share-trace SDK (cn.net.solvono.sharetracesdk), which no registry serves. It does
// none of that SDK's work: it sends no request, tracks no activity and reports no install source.
package cn.net.solvono.sharetracesdk.core;

import android.app.Activity;

public class ActivityMonitor {

    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    /** Tracks no activity, so there is never a top one. */
    public Activity getTopActivity() {
        return null;
    }
}
