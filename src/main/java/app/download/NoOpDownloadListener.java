/*
 * A TaskDao that stores nothing. Lookups return null and writes are ignored, so callers using it
 * never get a saved range record.
 */
package app.download;

import java.util.List;

public class NoOpDownloadListener implements TaskDao {
    @Override
    public RangeInfo getTask(int taskId) {
        return null;
    }

    @Override
    public void updateProgress(int taskId, long current, long total) {
    }

    @Override
    public void insertTask(RangeInfo info) {
    }

    @Override
    public List<RangeInfo> getTasks(int taskId) {
        return null;
    }

    @Override
    public void deleteTask(int taskId) {
    }
}
