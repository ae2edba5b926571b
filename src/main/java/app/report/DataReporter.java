/*
 * Sends data reports and stack-trace logs through two RPC service proxies built from one Alipay
 * RPC client set up with an app key. report starts a ReportTask on a new thread, then blocks the
 * caller while it polls the shared static lastResult until the task fills it or the time runs out.
 * collectLog encodes a stack trace, sends it and returns the success flag from the JSON reply.
 */
package app.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DataReporter implements ReportApi {

    public w_2 rpcService = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;


    public static DataReporter instance;

    public static volatile DataReportResult lastResult;

    public DataReporter(Context context, String appKey) {
        aa rpcOption = new aa();
        rpcOption.a(appKey);
        this.rpcService = new h_2(context);
        this.bugTrackService = this.rpcService.a(BugTrackMessageService.class, rpcOption);
        // Both proxies share the one option object that carries the app key.
        this.dataReportService = this.rpcService.a(DataReportService.class, rpcOption);
    }

    public static DataReportService getReportService(DataReporter dataReporter) {
        return dataReporter.dataReportService;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return result;
    }

    /**
     * Only the first call's context and app key are used; later calls return that instance
     * whatever they pass.
     */
    public synchronized static DataReporter getInstance(Context context, String appKey) {
        if (instance == null) {
            instance = new DataReporter(context, appKey);
        }
        return instance;
    }

    @Override
    public DataReportResult report(DataReportRequest request) throws InterruptedException {
        if (request == null) {
            return null;
        }
        // Without a report service proxy, nothing is sent and lastResult is returned as it stands.
        if (this.dataReportService != null) {
            // Reset before the task starts so the loop waits for this request's result; the field
            // is static and shared by every call.
            lastResult = null;
            ReportTask task = new ReportTask(this, request);
            new Thread(task).start();

            // Polls every 50 ms while timeout is 300000 down to 0, which is 6001 checks or about
            // five minutes; if no result arrives, null is returned.
            int timeout = 300000;
            long interval = 50L;
            while (lastResult == null && timeout >= 0) {
                Thread.sleep(interval);
                timeout = (int) (timeout - interval);
            }
        }

        return lastResult;
    }

    @Override
    public boolean collectLog(String stackTrace) throws JSONException {
        if (app.util4.AppUtils2.isEmpty(stackTrace)) {
            return false;
        }

        String result = null;
        String base64content = null;
        if (bugTrackService != null) {
            try {
                base64content = app.util4.AppUtils2.encode(stackTrace);
                result = bugTrackService.logCollect(base64content);
            } catch (Throwable e) {

            }

            // An empty or missing reply, including one lost to a caught exception, gives false; a
            // reply without a "success" field throws JSONException to the caller.
            if (!app.util4.AppUtils2.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                return (Boolean) json.get("success");
            }
        }
        return false;
    }
}
