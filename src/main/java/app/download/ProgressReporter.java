package app.download;

import com.telsaria.jtrw.mzqjtrw.manager.MzqJavascriptInterface;

import org.json.JSONObject;

public class ProgressReporter implements Runnable {
    public final DownloadTask2 task;

    public ProgressReporter(DownloadTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Assumes changeListener is a DownloadTask.Callbacks and its listener a
        // MzqJavascriptInterface.DownloadCallback. Anything else throws ClassCastException outside
        // the try.
        DownloadTask.Callbacks callbacks = (DownloadTask.Callbacks) task.changeListener;
        if (callbacks != null) {
            FileDownloadCallback fileDownloadCallback = callbacks.task.listener;
            if (fileDownloadCallback != null) {
                if (((MzqJavascriptInterface.DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5() != null) {
                    ((MzqJavascriptInterface.DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5().setStatus("0");
                    try {
                        // The page receives currentProgress, totalProgress, status and errorMsg,
                        // passed to the JS function named by getCallbackName. Errors while
                        // building or sending this are only printed.
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("currentProgress", ((MzqJavascriptInterface.DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5().getCurrentProgress());
                        jSONObject.put("totalProgress", ((MzqJavascriptInterface.DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5().getTotalProgress());
                        jSONObject.put("status", "0");
                        jSONObject.put("errorMsg", ((MzqJavascriptInterface.DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5().getErrorMsg());
                        ((MzqJavascriptInterface.DownloadCallback) fileDownloadCallback).jsInterface.callJsWithArg(((MzqJavascriptInterface.DownloadCallback) fileDownloadCallback).jsInterface.getCallbackName(), jSONObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
