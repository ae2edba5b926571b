/*
 * Callbacks through which an ad view reports load success, load failure and close.
 */
package com.ixtator.pub.ban;

public interface ABanListener {
    void onAdLoadOK();

    void onAdLoadFail();

    void onAdClose();
}
