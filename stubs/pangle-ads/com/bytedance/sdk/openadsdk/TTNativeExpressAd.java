// Stand-in for the Pangle (Chuanshanjia) ad SDK's TTNativeExpressAd (com.bytedance.sdk.openadsdk),
// which is not on the class path.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * A loaded template (express) ad, rendered by the SDK into a view.
 */
public interface TTNativeExpressAd {

    View getExpressAdView();

    int getInteractionType();

    void render();

    void destroy();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setExpressInteractionListener(AdInteractionListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setVideoAdListener(ExpressVideoAdListener listener);

    /** Shows an interstitial template ad over the activity. */
    void showInteractionExpressAd(Activity activity);

    interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Events of an interstitial template ad, which can also be dismissed. */
    interface AdInteractionListener extends ExpressAdInteractionListener {

        void onAdDismiss();
    }

    interface ExpressVideoAdListener {

        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
