package app.download;

/**
 * Stored state of a resumable download: what was written so far (startTime) of how many bytes
 * (lastUpdate), and the ETag that the saved part belongs to.
 */
public class RangeInfo {
    public int taskId;
    public String url;
    public String etag;
    public String filePath;
    public String fileName;
    public long startTime;
    public long lastUpdate;
}
