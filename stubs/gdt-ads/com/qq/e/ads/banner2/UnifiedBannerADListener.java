// Stand-in for the GDT ad SDK's UnifiedBannerADListener (com.qq.e), which is not on the class path.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Events of a banner ad.
 */
public interface UnifiedBannerADListener {

    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
