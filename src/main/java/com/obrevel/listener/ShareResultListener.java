package com.obrevel.listener;

/**
 * Told the outcome of a share; result code 0 means the share went out.
 */
public interface ShareResultListener {

    void onShareResult(int resultCode);
}
