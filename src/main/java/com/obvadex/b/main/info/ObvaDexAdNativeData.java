package com.obvadex.b.main.info;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * One loaded self-rendered (native) ad of any platform: its texts and images, and binding to the
 * app's views.
 */
public interface ObvaDexAdNativeData {

    String getTitle();

    /** The ad's description. */
    String getDese();

    String getImgUrl();

    /** The images of a multi-image ad, as url strings. */
    List<String> getImgList();

    String getLogoUrl();

    /** 1 a single image, 2 a video, 3 several images. */
    int getAdPatternType();

    /** The platform's ad_from code. */
    int getAdFrom();

    /**
     * Makes the ad live in container: clicks on clickViews open it, a video ad plays in mediaView,
     * and listener hears of exposure, clicks and errors.
     */
    void bindView(Context context, NativeAdContainer container, FrameLayout mediaView, List<View> clickViews,
                  NativeAdListener listener);

    void resume();

    void destroy();
}
