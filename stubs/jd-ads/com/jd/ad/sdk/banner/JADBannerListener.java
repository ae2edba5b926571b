// Stand-in for the JD ad SDK's JADBannerListener (com.jd.ad.sdk), which is not on the class path.
package com.jd.ad.sdk.banner;

import android.view.View;

/**
 * Events of a banner ad.
 */
public interface JADBannerListener {

    void onLoadSuccess();

    void onLoadFailure(int code, String error);

    void onRenderSuccess(View view);

    void onRenderFailure(int code, String error);

    void onExposure();

    void onClick();

    void onClose();
}
