/*
 * Logger whose methods all ignore their arguments, giving a Logger instance that records nothing.
 */
package app.download;

public class NullLogger implements Logger {
    @Override
    public void logMessage(int logMode, String message) {

    }

    @Override
    public void logMessageDetail(int logMode, String logKey, String message) {

    }

    @Override
    public void logError(int logMode, String logKey, String message, Exception exception) {

    }
}
