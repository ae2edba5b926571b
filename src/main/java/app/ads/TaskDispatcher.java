/*
 * Static entry point that hands every Runnable to one shared TaskExecutor.
 */
package app.ads;

public class TaskDispatcher {

    public static final TaskExecutor executor;

    static {
        executor = new TaskExecutor();
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
