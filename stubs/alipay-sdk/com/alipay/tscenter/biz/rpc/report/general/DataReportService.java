// Stand-in for the Alipay SDK's device report RPC, which is not on the class path. It does no real
// work of that SDK: no RPC gateway is reachable, so every service call fails.
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * RPC service that takes a device data report.
 */
public interface DataReportService {

    DataReportResult reportData(DataReportRequest request);
}
