package app.download;

/**
 * Stored state of a resumable download: what was written so far (downloadedBytes) of how many bytes
 * (totalBytes), and the ETag that the saved part belongs to.
 */
public class RangeInfo {
    public int taskId;
    public String url;
    public String etag;
    public String filePath;
    public String fileName;
    public long downloadedBytes;
    public long totalBytes;
}
