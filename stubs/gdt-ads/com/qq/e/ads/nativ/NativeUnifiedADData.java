// Stand-in for the GDT ad SDK's NativeUnifiedADData (com.qq.e), which is not on the class path.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * One loaded native ad: its texts and images, app state, and binding to the app's views.
 */
public interface NativeUnifiedADData {

    String getDesc();

    String getImgUrl();

    /** 1 for an image ad, 2 for a video ad. */
    int getAdPatternType();

    boolean isAppAd();

    /** 0 not installed, 1 installed, 2 update, 4 downloading, 8 downloaded, 16 download failed. */
    int getAppStatus();

    /** Download progress in percent. */
    int getProgress();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickableViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener);

    /** Releases the ad's listeners and player. */
    void destroy();
}
