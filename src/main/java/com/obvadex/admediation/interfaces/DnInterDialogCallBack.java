package com.obvadex.admediation.interfaces;

/**
 * Events of the interstitial dialog.
 */
public interface DnInterDialogCallBack {

    /** The ad was loaded and rendered. */
    void onSuccess();

    void onShow();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onADError(int code, String error);
}
