/*
 * Logging contract with a mode flag; the detail and error forms add a key and an exception.
 */
package app.download;

public interface Logger {

    void logMessage(int logMode, final String message);

    void logMessageDetail(int logMode, final String logKey, final String message);

    void logError(int logMode, final String logKey, final String message, final Exception exception);
}
