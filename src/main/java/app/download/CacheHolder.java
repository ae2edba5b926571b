/*
 * Process-wide holder (INSTANCE) of download settings and lazily created data-access objects.
 * getTaskDao builds its NoOpDownloadListener once, under a lock on the class, and returns that
 * same object on later calls.
 */
package app.download;

public class CacheHolder {
    public volatile ConnectionProvider pageDao;
    public TaskDao taskDao;

    public int maxSize;
    public int minSize;
    public int readTimeout;
    public int connectTimeout;

    public String userAgent;

    public static final CacheHolder INSTANCE = new CacheHolder();

    public ConnectionProvider getPageDao() {
        if (pageDao == null) {
            synchronized (CacheHolder.class) {
                if (pageDao == null) {
                    pageDao = new HttpConnection();
                }
            }
        }
        ((HttpConnection) pageDao).getClass();
        return new HttpConnection();
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the field is set. The inner
     * test stops two threads that both saw null from each creating one.
     */
    public TaskDao getTaskDao() {
        if (taskDao == null) {
            synchronized (CacheHolder.class) {
                if (taskDao == null) {
                    taskDao = new NoOpDownloadListener();
                }
            }
        }
        return taskDao;
    }
}
