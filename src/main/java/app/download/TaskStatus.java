/*
 * Lists the states a task can be in, plus UNKNOWN.
 */
package app.download;

public enum TaskStatus {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
