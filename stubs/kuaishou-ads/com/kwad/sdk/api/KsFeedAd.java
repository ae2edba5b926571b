// Stand-in for the Kuaishou ad SDK's KsFeedAd (com.kwad.sdk.api), which is not on the class path.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * A loaded feed (template) ad, rendered by the SDK into a view.
 */
public interface KsFeedAd {

    View getFeedView(Context context);

    int getInteractionType();

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
