package com.obvadex.b.main.info;

/**
 * Events of a self-rendered (native) ad bound to the app's views.
 */
public interface NativeAdListener {

    void onADExposed();

    void onADClicked();

    void onADError(String error);
}
