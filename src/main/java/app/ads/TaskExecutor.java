/*
 * Runs tasks on a cached thread pool that reuses idle threads and creates new ones on demand; null
 * tasks are ignored and submission errors only printed.
 */
package app.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行器
 */
public class TaskExecutor {


    public ExecutorService executor;

    public TaskExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public void execute(Runnable task) {
        if(task==null){
            return;
        }

        try {
            executor.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
