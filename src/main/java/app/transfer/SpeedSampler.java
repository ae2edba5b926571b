package app.transfer;

/**
 * Works out a transfer speed from running totals sampled at an interval.
 */
public interface SpeedSampler {

    void setInterval(int milliseconds);

    void update(long total);

    void reset();
}
