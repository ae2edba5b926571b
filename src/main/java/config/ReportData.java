package config;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

/**
 * The data of one device report, which is itself the body of the report request.
 */
public class ReportData extends DataReportRequest {
}
