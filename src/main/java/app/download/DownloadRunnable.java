/*
 * Runs one download job on a worker thread. It first restores a saved byte range if the temp file
 * still exists, then connects and checks the response, and then streams the body into a temp file.
 * That file is renamed to the final path once the stream ends. The job's shared state is checked
 * after connecting, before and after opening the file, and after each 4096-byte chunk, so a
 * CANCELLED or PAUSED set by another thread stops the transfer at the next check. Flags set inside
 * the labelled block pick the outcome reported afterwards.
 */
package app.download;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class DownloadRunnable implements Runnable {
    /**
     * Shared with whichever thread pauses or cancels; run reads its state between steps.
     */
    public final DownloadTask2 job;
    public final int sequenceNumber;


    @Override
    public void run() {
        // Set before any work so status queries see RUNNING; a later pause or cancel overwrites
        // it.
        this.job.state = TaskStatus.RUNNING;
        // The session holds the connection, streams and counters for this run only; the finally
        // block closes whatever it opened.
        DownloadSession session = new DownloadSession(this.job);
        boolean success = false;
        boolean canceled = false;
        boolean paused = false;
        FailureInfo failureInfo = null;
        try {
            // Every outcome leaves this block so that it is reported below
            transfer:
            {
                if (session.task.listener != null) {
                    session.progressHandler =
                            new ProgressHandler(session.task.listener);
                }
                // Bytes go to a temporary path and are only renamed to the buildPath name once the
                // stream ends.
                session.filePath = AppUtils2.buildTempPath(session.task.filePath, session.task.fileName);
                File targetTemp = new File(session.filePath);
                RangeInfo rangeInfo = session.getRangeInfo();
                // A saved range is only trusted while its temp file still exists; otherwise the
                // record is cleared and both counters restart at zero.
                if(rangeInfo != null){
                    if(targetTemp.exists()){
                        // totalBytes is used below as the content length, and downloadedBytes as the
                        // write offset.
                        session.task.totalBytes = rangeInfo.totalBytes;
                        session.task.downloadedBytes = rangeInfo.downloadedBytes;
                    }else{
                        session.resetRange();
                        session.task.downloadedBytes = 0;
                        session.task.totalBytes = 0;
                        rangeInfo = null;
                    }
                }
                session.connection = CacheHolder.INSTANCE.getPageDao();
                ((HttpConnection) session.connection).connect(session.task);
                // Connecting can take time, and a pause or cancel set meanwhile ends the run
                // before any response is read.
                if (session.task.state == TaskStatus.CANCELLED) {
                    paused = false;
                    canceled = true;
                    break transfer;
                } else if (session.task.state == TaskStatus.PAUSED) {
                    canceled = false;
                    paused = true;
                    break transfer;
                }
                // prepareConnection can hand back a different object, so the field is replaced
                // before the status is read.
                session.connection = AppUtils2.prepareConnection(session.connection, session.task);
                session.responseCode = ((HttpConnection) session.connection).getResponseCode();
                session.etag = ((HttpConnection) session.connection).connection.getHeaderField("ETag");
                // When the ETag shows the saved range is stale, rangeInfo is dropped, so a partial
                // response below gets a fresh range record.
                if(session.isStale(rangeInfo)){
                    rangeInfo = null;
                }
                // Any status outside 2xx is a failure. The error body becomes the failure message,
                // read from getErrorStream only when the underlying connection is an
                // HttpURLConnection.
                if (session.responseCode < 200 || session.responseCode >= 300) {
                    canceled = false;
                    paused = false;
                    failureInfo = new FailureInfo();
                    if (((HttpConnection)session.connection).connection instanceof HttpURLConnection) {
                        failureInfo.message = session.readBody(((HttpURLConnection)((HttpConnection)session.connection).connection).getErrorStream());
                    } else {
                        failureInfo.message = session.readBody(null);
                    }
                    ((HttpConnection)session.connection).connection.getHeaderFields();
                    break transfer;
                }
                // 206 means the server honoured the range and bytes continue at downloadedBytes;
                // any other 2xx sends the whole file, so progress is reset.
                session.partial = session.responseCode == HttpURLConnection.HTTP_PARTIAL;
                session.contentLength = session.task.totalBytes;
                if(!session.partial){
                    session.resetProgress();
                }
                // With no known total, Content-Length is parsed; a missing header makes parseLong
                // throw on null and a non-numeric one throws too, both leaving -1.
                if(session.contentLength == 0L){
                    String cl = ((HttpConnection)session.connection).connection.getHeaderField("Content-Length");
                    long parsed = -1L;
                    try {
                        parsed = Long.parseLong(cl);
                    } catch (NumberFormatException e) {
                    }
                    session.contentLength = parsed;
                    // Storing the length on the task makes it the total used by later progress
                    // reports.
                    session.task.totalBytes = session.contentLength;
                }
                if(session.partial && rangeInfo == null){
                    session.prepareRangeFile();
                }
                if (session.task.state == TaskStatus.CANCELLED){
                    canceled = true;
                    success = false;
                    break transfer;
                } else if (session.task.state == TaskStatus.PAUSED) {
                    paused = true;
                    success = false;
                    break transfer;
                }
                session.inputStream = ((HttpConnection)session.connection).connection.getInputStream();
                byte[] buf = new byte[4096];
                // createNewFile runs only when the file is missing and the parent is absent from
                // the path, already exists or was just created by mkdirs.
                if (!targetTemp.exists() && (targetTemp.getParentFile() == null || targetTemp
                        .getParentFile()
                        .exists() || targetTemp
                        .getParentFile()
                        .mkdirs())) {
                    targetTemp.createNewFile();
                }
                session.output = new FileOutput(targetTemp);
                // A resumed partial download writes after the bytes already on disk, e.g. 500000
                // saved bytes mean writing continues at offset 500000.
                if(session.partial && session.task.downloadedBytes != 0){
                    session.output.file.seek(session.task.downloadedBytes);
                }
                if (session.task.state == TaskStatus.CANCELLED) {
                    paused = false;
                    canceled = true;
                    break transfer;
                } else if (session.task.state == TaskStatus.PAUSED) {
                    canceled = false;
                    paused = true;
                    break transfer;
                }
                while (true) {
                    // read returns -1 only at end of stream, which is the single path to success:
                    // rename, then drop the range record for a partial download.
                    int read = session.inputStream.read(buf, 0, buf.length);
                    if (read == -1) {
                        String path = AppUtils2.buildPath(session.task.filePath, session.task.fileName);
                        AppUtils2.renameFile(session.filePath, path);
                        success = true;
                        if (session.partial) {
                            session.resetRange();
                        }
                        break transfer;
                    }

                    session.output.out.write(buf, 0, read);
                    // downloadedBytes advances before progress is reported, so listeners see the
                    // chunk just written.
                    session.task.downloadedBytes += read;
                    session.onChunkWritten();
                    session.notifyProgress(session.output);
                    if (session.task.state == TaskStatus.CANCELLED) {
                        paused = false;
                        canceled = true;
                        break transfer;
                    } else {
                        // A pause breaks only the while loop and falls through to the flush below,
                        // while a cancel leaves the whole block without flushing.
                        if (session.task.state == TaskStatus.PAUSED) {
                            break;
                        }
                    }
                }
                // Reached only through a pause, so the written bytes are flushed before the
                // finally block closes the file.
                session.flushOutput(session.output);
                canceled = false;
                paused = true;
                success = false;
            }

        } catch (IOException e) {
            // A full-file download can't resume, so its progress is reset on error; a partial one
            // keeps its counters for a later run.
            if (!session.partial) {
                session.resetProgress();
            }
            failureInfo = new FailureInfo();
            failureInfo.cause = e;
        } catch (IllegalAccessException e) {
            if (!session.partial) {
                session.resetProgress();
            }
            failureInfo = new FailureInfo();
            failureInfo.cause = e;
        } finally {
            // Output, input and connection are closed on every path, including exceptions.
            session.closeOutput(session.output);
            if (session.inputStream != null) {
                try {
                    session.inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (session.connection instanceof HttpConnection
                    && ((HttpConnection) session.connection).connection instanceof HttpURLConnection) {
                ((HttpURLConnection) ((HttpConnection) session.connection).connection).disconnect();
            }
        }
        // The job state is re-read because a cancel can arrive after the loop; a cancelled job
        // gets no completion or progress callback.
        if(success){
            if(this.job.state != TaskStatus.CANCELLED){
                this.job.state = TaskStatus.COMPLETED;
                DefaultExecutorProvider executor = (DefaultExecutorProvider) AppHolder.getInstance().executorHolder;
                executor.callbackExecutor.execute(new CompletionRunnable(this.job));
            }
        }else if(paused){
            if(this.job.state != TaskStatus.CANCELLED){
                DefaultExecutorProvider executor = (DefaultExecutorProvider) AppHolder.getInstance().executorHolder;
                executor.callbackExecutor.execute(new ProgressReporter(this.job));
            }
        } else if (failureInfo != null) {
            this.job.onFailure(failureInfo);
        } else if (!canceled) {
            this.job.onFailure(new FailureInfo());
        }
    }

    public DownloadRunnable(DownloadTask2 taskRef) {
        this.job = taskRef;
        this.sequenceNumber = taskRef.getSequenceNumber();
    }
}
