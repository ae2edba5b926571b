package com.yj.zbsdk.core.request;

/**
 * Turns the body of a request task's answer into its data D, and the data into the result R the
 * callback gets.
 */
public interface RequestConverter<D, R> {

    D parse(String body) throws Exception;

    R convert(D data) throws Exception;
}
