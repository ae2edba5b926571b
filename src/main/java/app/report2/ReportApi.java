/*
 * Contract for sending report data, which yields an AppConfig2, and for logging a single action.
 */
package app.report2;

import app.config2.AppConfig2;
import config.ReportData;

import org.json.JSONException;

public interface ReportApi {

    AppConfig2 reportData(ReportData data) throws InterruptedException;

    boolean reportOnce(String action) throws JSONException;
}
