/*
 * Runs one data report on its own thread and hands the outcome to DataReporter.report through the
 * static lastResult.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class ReportTask implements Runnable {

    public final DataReporter reporter;
    public final DataReportRequest request;

    public ReportTask(DataReporter reporter, DataReportRequest request) {
        this.reporter = reporter;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            DataReportResult result = DataReporter.getReportService(reporter).reportData(request);
            DataReporter.setLastResult(result);
        } catch (Throwable e) {
            // Any failure becomes a non-null result with success false and the stack trace in
            // resultCode, which also ends report's polling loop.
            DataReporter.setLastResult(new DataReportResult());
            DataReporter.getLastResult().success = false;
            DataReporter.getLastResult().resultCode = "static data " + "rpc upload error, " + app.util4.AppUtils2.getStackTraceString(e);
            app.util4.AppUtils2.getStackTraceString(e);
        }
    }
}
