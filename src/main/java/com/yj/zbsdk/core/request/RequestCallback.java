package com.yj.zbsdk.core.request;

/**
 * Told, on the main thread, how a request task ended: its data and result (null when nothing could
 * be read), the status, whether they are the last good answer kept from before because this one
 * failed, and whether the request succeeded.
 */
public abstract class RequestCallback<D, R> {

    public abstract void onCompleted(RequestTask<?> task, D data, R result, RequestStatus status,
                                     boolean fromCache, boolean success);
}
