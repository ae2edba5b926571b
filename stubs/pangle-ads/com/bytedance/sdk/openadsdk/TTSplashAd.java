// Stand-in for the Pangle (Chuanshanjia) ad SDK's TTSplashAd (com.bytedance.sdk.openadsdk), which
// is not on the class path.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A loaded splash ad.
 */
public interface TTSplashAd {

    View getSplashView();

    /** Hides the SDK's own skip countdown, for apps that show their own. */
    void setNotAllowSdkCountdown();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
