// Stand-in for the GDT ad SDK's NativeADUnifiedListener (com.qq.e), which is not on the class path.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Result of a native ad load.
 */
public interface NativeADUnifiedListener {

    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
