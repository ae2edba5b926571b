package app.download;

import com.telsaria.jtrw.bean.DownloadStatusH5;

/**
 * Download callback of a task page: the page's download state is kept in step with the download
 * and reported to the page's JS callback.
 */
public abstract class DownloadCallback extends ApkDownloadCallback {
    public final Page jsInterface;

    public DownloadCallback(Page jsInterface) {
        this.jsInterface = jsInterface;
    }

    /** The web page side: its download state and the JS function that hears about it. */
    public interface Page {
        DownloadStatusH5 getDownloadStatusH5();

        String getCallbackName();

        void callJsWithArg(String funcName, String jsonArg);
    }
}
