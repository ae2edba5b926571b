// Stand-in for com.check.ox.sdk.OxNsTmListener of the closed Tuia custom-ad SDK.
package com.check.ox.sdk;

public interface OxNsTmListener {

    /** The ad as the SDK's JSON text. */
    void onReceiveAd(String result);

    void onFailedToReceiveAd();
}
