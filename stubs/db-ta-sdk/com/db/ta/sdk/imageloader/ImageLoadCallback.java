// Stand-in for the image loader of the ad SDK under com.db.ta.sdk, which is not on the class path.
// It does no real work of that SDK: nothing is cached and every load reports failure.
package com.db.ta.sdk.imageloader;

/**
 * Told whether a WebImageView's image was shown.
 */
public interface ImageLoadCallback {

    void onLoadSuccess();

    void onLoadFailed();
}
