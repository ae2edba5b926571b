/*
 * Runnable that reports a download's current state to a web page through the JS bridge. It walks
 * from the DownloadTask2's processor to the owning task's listener and marks the shared H5 status
 * object as "0". It then calls the page's named JavaScript callback with a JSON string of the
 * progress, total, status and error message.
 */
package app.download;


import org.json.JSONObject;

public class ProgressReporter implements Runnable {
    public final DownloadTask2 task;

    public ProgressReporter(DownloadTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Assumes changeListener is a DownloadTask.Callbacks and its listener a
        // DownloadCallback. Anything else throws ClassCastException outside
        // the try.
        DownloadTask.Callbacks callbacks = (DownloadTask.Callbacks) task.processor;
        // Nothing is reported when the processor or listener is null, or when there is no H5
        // status object.
        if (callbacks != null) {
            FileDownloadCallback fileDownloadCallback = callbacks.owner.listener;
            if (fileDownloadCallback != null) {
                if (((DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5() != null) {
                    ((DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5().setStatus("0");
                    try {
                        // The keys currentProgress, totalProgress, status and errorMsg form the
                        // payload; status is the string "0" on every report from here.
                        JSONObject json = new JSONObject();
                        json.put("currentProgress", ((DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5().getCurrentProgress());
                        json.put("totalProgress", ((DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5().getTotalProgress());
                        json.put("status", "0");
                        json.put("errorMsg", ((DownloadCallback) fileDownloadCallback).jsInterface.getDownloadStatusH5().getErrorMsg());
                        ((DownloadCallback) fileDownloadCallback).jsInterface.callJsWithArg(((DownloadCallback) fileDownloadCallback).jsInterface.getCallbackName(), json.toString());
                    } catch (Exception e) {
                        // JSON or bridge failures are only logged, and the status change above
                        // stays in place.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
