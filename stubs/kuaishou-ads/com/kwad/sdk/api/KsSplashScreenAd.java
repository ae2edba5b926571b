// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd (com.kwad.sdk.api), which is not on the class
// path.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * A loaded splash ad.
 */
public interface KsSplashScreenAd {

    View getView(Context context, SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {

        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
