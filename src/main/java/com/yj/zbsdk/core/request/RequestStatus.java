package com.yj.zbsdk.core.request;

/**
 * How a request task ended.
 */
public enum RequestStatus {
    /** The server answered with success. */
    SUCCESS,
    /** No answer came, or it was not a success. */
    FAILURE
}
