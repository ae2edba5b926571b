// Stand-in for the share-trace SDK (cn.net.solvono.sharetracesdk), which no registry serves. It does
// none of that SDK's work: it sends no request, tracks no activity and reports no install source.
package cn.net.solvono.sharetracesdk.gpu;

import android.content.Context;
import android.view.View;

/** A plain view: it reads nothing from the GPU. */
public class GpuView extends View {
    public GpuView(Context context) {
        super(context);
    }
}
