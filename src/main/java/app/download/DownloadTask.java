/*
 * A front end for one file download, built from a URL, a directory and a file name. start acts on
 * the registry status: a file already at the target completes at once, a running job is set to
 * PAUSED, and a paused job is re-queued. Otherwise a new DownloadTask2 is created with an id
 * derived from its URL and path, then registered and submitted to the download executor. The inner
 * Callbacks object routes the job's events back to this task's listener.
 */
package app.download;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DownloadTask implements ApkTask {

    /**
     * Minimum milliseconds between progress callbacks, enforced by ProgressHandler against
     * lastNotifyTime.
     */
    public long notifyInterval;

    public File file;

    public DownloadTask2 job;

    public FileDownloadCallback listener;

    /**
     * Stays 0 until start creates a job; pause and getStatus treat 0 as never started.
     */
    public int taskId;

    public String url;

    public String directory;
    public String fileName;

    /**
     * Static, so it spans all instances; starting a second task with the same URL replaces the
     * earlier entry.
     */
    public static Map<String, DownloadTask> tasksByUrl = new HashMap<>();

    public long lastNotifyTime;

    /**
     * Given to the new job as processor, listener and callback, so the job's events come back
     * through this task.
     */
    public Callbacks callbacks;

    public class Callbacks implements ChangeListener , ProgressCallback2, TaskListener {
        // Gives the progress handler access to the enclosing task
        final DownloadTask owner = DownloadTask.this;

        @Override
        public void onComplete() {
            if (listener != null) listener.onComplete(url, file);
        }

        @Override
        public void onFailure(FailureInfo failure) {
            // Prefers the server's message and falls back to the exception text; String.valueOf
            // turns a null cause into "null".
            if (listener != null) listener.onError(failure.message != null ? failure.message
                    : String.valueOf(failure.cause));
        }
    }



    @Override
    public void start() {

        Objects.toString(AppUtils2.getTaskStatus(this.taskId));

        // Any existing file at the target path counts as complete and is reported without a
        // download.
        if ("COMPLETED".equals(this.fileStatus())) {
            if (this.listener != null) this.listener.onComplete(this.url, this.file);
            return;
        }

        // Calling start on a running job pauses it; on a paused job it sets QUEUED and submits a
        // new runnable for the same job object.
        if (TaskStatus.RUNNING == AppUtils2.getTaskStatus(this.taskId)) {
            DownloadTask2 thisTask = TaskRegistry.getInstance().tasks.get(this.taskId);
            if (thisTask != null) thisTask.state = TaskStatus.PAUSED;
        } else if (TaskStatus.PAUSED == AppUtils2.getTaskStatus(this.taskId)) {
            DownloadTask2 downloadTask2 = TaskRegistry.getInstance().tasks.get(this.taskId);
           if (downloadTask2 != null) {
                downloadTask2.state = TaskStatus.QUEUED;
                ((DefaultExecutorProvider) AppHolder.getInstance().executorHolder).downloadExecutor.submit(new DownloadRunnable(downloadTask2));
            }
        } else {
            TaskKey key = new TaskKey(this.url, this.directory, this.fileName);
            DownloadTask2 newDownloadTask2 = new DownloadTask2(key);
            Callbacks callbacks = this.callbacks;
            newDownloadTask2.processor = callbacks;
            newDownloadTask2.listener = callbacks;
            this.job = newDownloadTask2;
            newDownloadTask2.callback = callbacks;
            // The task id is the hash of the MD5 hex of url, directory and file name
            String rawKey = newDownloadTask2.url + File.separator + newDownloadTask2.filePath + File.separator + newDownloadTask2.fileName;
            StringBuilder sb = new StringBuilder();

            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(rawKey.getBytes("UTF-8"));

                for (byte digestByte : digest) {
                    int byteInt = digestByte & 255;
                    // Bytes below 16 get a leading zero so each byte yields two hex digits, e.g.
                    // 0x0A becomes "0a".
                    if (byteInt < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(byteInt));
                }

                newDownloadTask2.taskId = sb.toString().hashCode();
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("NoSuchAlgorithmException", e);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException", e);
            }

            TaskRegistry pool = TaskRegistry.getInstance();
            // Registering before submit lets pause and the status lookups find the job by id as
            // soon as it runs.
            pool.tasks.put(newDownloadTask2.taskId, newDownloadTask2);
            newDownloadTask2.state = TaskStatus.QUEUED;
            newDownloadTask2.sequenceNumber = pool.idCounter.incrementAndGet();
            DefaultExecutorProvider downloadExecutorProvider = (DefaultExecutorProvider) AppHolder.getInstance().executorHolder;
            downloadExecutorProvider.downloadExecutor.submit(new DownloadRunnable(newDownloadTask2));
            this.taskId = newDownloadTask2.taskId;
            if (tasksByUrl == null) tasksByUrl = new HashMap<>();
            tasksByUrl.put(this.url, this);
        }
    }
    @Override
    public void pause() {
        // Before start there is no job to pause.
        if (this.taskId == 0) return;
        DownloadTask2 thisTask = TaskRegistry.getInstance().tasks.get(this.taskId);
        if (thisTask != null) thisTask.state = TaskStatus.PAUSED;
    }

    public DownloadTask(String url, String directory, String fileName, int notifyInterval) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
        this.notifyInterval = notifyInterval;
        // The directory is concatenated directly, so it must end with a separator, as the
        // factory's path does.
        this.file = new File(directory + fileName);
    }

    public final String fileStatus() {
        try {
            if (this.file.exists()) {
                return "COMPLETED";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "UNKNOWN";
    }

    @Override
    public String getStatus() {
        // Without a job, status comes only from the file. With one, the registry status name is
        // used, and UNKNOWN falls back to checking the file.
        if (this.taskId == 0) {
            return this.fileStatus();
        } else {
            try {
                return "UNKNOWN".equals(AppUtils2.getTaskStatus(this.taskId).name()) ? this.fileStatus() : AppUtils2.getTaskStatus(this.taskId).name();
            } catch (Exception ex) {
                ex.printStackTrace();
                return "UNKNOWN";
            }
        }
    }
}
