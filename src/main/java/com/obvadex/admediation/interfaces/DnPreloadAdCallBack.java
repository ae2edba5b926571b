package com.obvadex.admediation.interfaces;

/**
 * What one platform loader of a waterfall tells its controller.
 */
public interface DnPreloadAdCallBack {

    /**
     * The entry at position failed, so the controller may try the next one.
     */
    void onError(int position, int code, String error);

    /**
     * An ad loaded; adFrom is the platform's ad_from code.
     */
    void onSuccess(int adFrom);
}
