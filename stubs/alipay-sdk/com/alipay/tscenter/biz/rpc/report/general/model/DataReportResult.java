// Stand-in for the Alipay SDK's device report RPC, which is not on the class path. It does no real
// work of that SDK: no RPC gateway is reachable, so every service call fails.
package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * The server's answer to a device data report.
 */
public class DataReportResult {

    public boolean success;
    public String resultCode;
}
