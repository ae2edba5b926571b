package com.ixtator.pub.spo;

/**
 * Events of a spot ad shown by {@link SpoAdManager}.
 */
public interface ASpoListener {

    void onAdLoadOK();

    void onAdLoadFail();

    void onAdClose();
}
