// Stand-in for the GDT ad SDK's UnifiedInterstitialADListener (com.qq.e), which is not on the class
// path.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Events of an interstitial ad.
 */
public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onRenderFail();
}
