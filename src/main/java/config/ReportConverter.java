package config;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import app.config2.AppConfig2;

/**
 * Converts between the app's report types and the report service's request and result.
 */
public class ReportConverter {

    /**
     * The report data already is the request body; null stays null.
     */
    public static DataReportRequest toRequest(ReportData data) {
        return data;
    }

    /**
     * A null result (no answer in time) gives null.
     */
    public static AppConfig2 toConfig(DataReportResult result) {
        if (result == null) {
            return null;
        }
        AppConfig2 config = new AppConfig2();
        config.success = result.success;
        config.code = result.resultCode;
        return config;
    }
}
