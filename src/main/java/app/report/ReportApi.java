package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * Sends data reports and crash logs to the report service.
 */
public interface ReportApi {

    DataReportResult report(DataReportRequest request) throws InterruptedException;

    boolean collectLog(String stackTrace) throws JSONException;
}
