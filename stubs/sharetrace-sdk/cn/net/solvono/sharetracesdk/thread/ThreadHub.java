// Stand-in for the share-trace SDK (cn.net.solvono.sharetracesdk), which no registry serves. It does
// none of that SDK's work: it sends no request, tracks no activity and reports no install source.
package cn.net.solvono.sharetracesdk.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadHub {

    private static ThreadHub instance;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ThreadHub getInstance() {
        if (instance == null) {
            instance = new ThreadHub();
        }
        return instance;
    }
}
