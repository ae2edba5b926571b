// Stand-in for the Beizi ad SDK's AdListener (com.beizi.fusion), which is not on the class path.
package com.beizi.fusion;

/**
 * Events of a splash ad.
 */
public interface AdListener {

    void onAdShown();

    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdClicked();

    void onAdTick(long millisUntilFinished);
}
