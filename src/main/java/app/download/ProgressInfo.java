package app.download;

/**
 * Bytes written so far and total bytes of a download, -1 when the total is unknown.
 */
public class ProgressInfo {
    public final long current;
    public final long total;

    public ProgressInfo(long current, long total) {
        this.current = current;
        this.total = total;
    }
}
