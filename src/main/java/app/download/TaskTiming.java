/*
 * Holds a name plus start and end times, both longs, for one timed step.
 */
package app.download;

public class TaskTiming {
    public String name;
    public long startTime;
    public long endTime;

}
