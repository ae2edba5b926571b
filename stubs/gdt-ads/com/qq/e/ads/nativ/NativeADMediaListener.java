// Stand-in for the GDT ad SDK's NativeADMediaListener (com.qq.e), which is not on the class path.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Player events of a native video ad.
 */
public interface NativeADMediaListener {

    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoStop();

    void onVideoError(AdError adError);

    void onVideoClicked();
}
