package com.telsaria.jtrw.impl;

/**
 * Told how one payment or authorization went.
 */
public interface PayResultCallback {

    void postPayStart();

    void postPayFinish();

    void postPayError(String resultCode, String resultDesc);
}
