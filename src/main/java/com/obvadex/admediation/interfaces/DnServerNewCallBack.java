package com.obvadex.admediation.interfaces;

/**
 * Answer of a request to the ad server.
 */
public interface DnServerNewCallBack {

    void onSuccess(String body);

    /**
     * @param errorCode    AdRequester's code for the kind of failure
     * @param httpCode     the HTTP status, or 0 when no response came
     */
    void onError(String error, int errorCode, int httpCode);
}
