/*
 * Storage contract for download range records: insert one, update its progress counts by id, list
 * records by status, and fetch or delete one by id.
 */
package app.download;

import java.util.List;

public interface TaskDao {
    void insertTask(RangeInfo task);

    void updateProgress(int id, long downloaded, long total);

    List<RangeInfo> getTasks(int status);

    RangeInfo getTask(int id);

    void deleteTask(int id);
}
