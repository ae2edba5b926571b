// Stand-in for the Pangle (Chuanshanjia) ad SDK's TTFullScreenVideoAd
// (com.bytedance.sdk.openadsdk), which is not on the class path.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A loaded full-screen video ad.
 */
public interface TTFullScreenVideoAd {

    /** 0 a video, 1 a video with a playable page, 2 a playable page only. */
    int getFullVideoAdType();

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showFullScreenVideoAd(Activity activity);

    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene);

    interface FullScreenVideoAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
