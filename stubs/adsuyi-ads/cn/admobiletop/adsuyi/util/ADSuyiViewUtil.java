// Stand-in for the ADSuyi ad SDK's ADSuyiViewUtil (cn.admobiletop.adsuyi), which is not on the
// class path.
package cn.admobiletop.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts ad views into containers.
 */
public class ADSuyiViewUtil {

    /** Makes adView the container's only child, taking it from any earlier parent. */
    public static void addAdViewToAdContainer(ViewGroup container, View adView) {
        if (adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }
}
