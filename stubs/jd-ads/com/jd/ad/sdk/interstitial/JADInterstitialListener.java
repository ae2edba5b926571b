// Stand-in for the JD ad SDK's JADInterstitialListener (com.jd.ad.sdk), which is not on the class
// path.
package com.jd.ad.sdk.interstitial;

import android.view.View;

/**
 * Events of an interstitial ad.
 */
public interface JADInterstitialListener {

    void onLoadSuccess();

    void onLoadFailure(int code, String error);

    void onRenderSuccess(View view);

    void onRenderFailure(int code, String error);

    void onExposure();

    void onClick();

    void onClose();
}
