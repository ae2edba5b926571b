/*
 * Implements ReportApi over a shared DataReporter. getInstance creates the reporter and the single
 * instance on first use, and both methods delegate to that reporter, converting data through
 * ReportConverter.
 */
package app.report2;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import app.config2.AppConfig2;
import config.ReportConverter;
import config.ReportData;
import app.report.DataReporter;

import org.json.JSONException;

public class ReportApiImpl implements ReportApi {

    public static DataReporter reportClient;
    public static ReportApi instance;

    /**
     * A null context returns null. After the first creation, later context and appId arguments are
     * ignored. This must run before either method, since both use the static reporter it sets.
     */
    public static ReportApi getInstance(Context context, String appId) {
        if (context == null) {
            return null;
        } else {
            if (instance == null) {
                reportClient = DataReporter.getInstance(context, appId);
                instance = new ReportApiImpl();
            }
            return instance;
        }
    }

    @Override
    public AppConfig2 reportData(ReportData data) throws InterruptedException {
        DataReportRequest request = ReportConverter.toRequest(data);
        return ReportConverter.toConfig(reportClient.report(request));
    }

    @Override
    public boolean reportOnce(String action) throws JSONException {
        return reportClient.collectLog(action);
    }
}
