package app.transfer;

/**
 * Works out an average transfer speed from the totals at its start and end.
 */
public interface SpeedTimer {

    void start(long startSize);

    void end(long endSize);
}
