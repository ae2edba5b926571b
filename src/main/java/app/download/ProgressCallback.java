/*
 * Listener told, per task id, about progress with a file list and about completion with file URLs.
 */
package app.download;

import java.util.List;

public interface ProgressCallback {
    void onProgress(int taskId, List<String> files);

    void onComplete(int taskId, List<String> fileUrls);
}
