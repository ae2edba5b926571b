/*
 * Callback for a file download: success gives the url and file, failure a message.
 */
package app.download;

import java.io.File;

public abstract class FileDownloadCallback {

    public abstract void onComplete(String url, File file);

    public abstract void onError(String msg);
}
