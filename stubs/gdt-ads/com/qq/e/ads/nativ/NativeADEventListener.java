// Stand-in for the GDT ad SDK's NativeADEventListener (com.qq.e), which is not on the class path.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Events of a bound native ad.
 */
public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(AdError adError);

    void onADStatusChanged();
}
