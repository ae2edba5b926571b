// Stand-in for the Alipay SDK's device report RPC, which is not on the class path. It does no real
// work of that SDK: no RPC gateway is reachable, so every service call fails.
package com.alipay.tscenter.biz.rpc.deviceFp;

/**
 * RPC service that collects crash logs.
 */
public interface BugTrackMessageService {

    /**
     * Sends a Base64-encoded log and returns the server's JSON answer.
     */
    String logCollect(String content);
}
