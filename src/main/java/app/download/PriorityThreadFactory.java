/*
 * Thread factory whose threads lower themselves to background priority before running their task.
 */
package app.download;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    // The priority argument is not used; threads always run at background priority.
    public PriorityThreadFactory(int threadPriority) {
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure to set the priority is ignored, so the task still runs at the
                    // priority it inherited.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ignored) {
                }
                runnable.run();
            }
        });
    }
}
