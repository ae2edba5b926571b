// Stand-in for the ADSuyi ad SDK's ADSuyiNativeFeedAdInfo (cn.admobiletop.adsuyi), which is not on
// the class path.
package cn.admobiletop.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

/**
 * A native feed ad the app renders itself: texts, images or a media view, and view binding.
 */
public interface ADSuyiNativeFeedAdInfo extends ADSuyiNativeAdInfo {

    boolean hasMediaView();

    View getMediaView(ViewGroup container);

    String getImageUrl();

    String getIconUrl();

    /** Drawable resource of the serving platform's mark. */
    int getPlatformIcon();

    String getTitle();

    String getDesc();

    String getCtaText();

    void registerCloseView(View closeView);

    void registerViewForInteraction(ViewGroup adView, View... clickViews);
}
