/*
 * Lazily creates one shared holder that gives other classes its executor provider through
 * getInstance, using double-checked locking on the class.
 */
package app.download;

public class AppHolder {

    public final ExecutorProvider executorHolder = new DefaultExecutorProvider();

    public static AppHolder instance;

    public static AppHolder getInstance() {
        if (instance == null) {
            synchronized (AppHolder.class) {
                if (instance == null) {
                    instance = new AppHolder();
                }
            }
        }

        return instance;
    }
}
