package app.download;

/**
 * Source URL and target directory and file name that a new DownloadTask2 is made from.
 */
public class TaskKey {
    public final String url;
    public final String filePath;
    public final String fileName;

    public TaskKey(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }
}
