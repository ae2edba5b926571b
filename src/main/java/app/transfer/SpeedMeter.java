/*
 * Measures transfer speed in units per millisecond, either as a rolling rate from repeated update
 * calls with a running total or as an average between start and end, both written to the same
 * speed field.
 */
package app.transfer;

import android.os.SystemClock;

public class SpeedMeter implements SpeedSampler, SpeedTimer {
    public long lastUpdateTime;
    public long lastTotal;
    public int speed;
    public int interval = 1000;

    public long startTotal;
    public long startTime;

    @Override
    public void setInterval(int milliseconds) {
        interval = milliseconds;
    }

    @Override
    public void update(long total) {
        // A zero or negative interval turns sampling off.
        if (interval <= 0) {
            return;
        }

        boolean update = true;
        // A lastUpdateTime of 0 means no baseline yet, so the first call only records the total
        // and the time.
        if (lastUpdateTime != 0) {
            // recalculate once the interval has passed, or earlier while no speed is known yet
            boolean needCalc = false;
            long diffTime = SystemClock.uptimeMillis() - lastUpdateTime;
            if (diffTime < interval) {
                if (speed == 0 && diffTime > 0) {
                    needCalc = true;
                }
            } else {
                needCalc = true;
            }
            if (needCalc) {
                update = true;

                // Example: 5000 more units over 1000 ms gives 5; a shrinking total would go
                // negative, hence the clamp.
                speed = (int) ((total - lastTotal) / diffTime);
                speed = Math.max(0, speed);
            } else {
                // Keeping the old baseline makes the next rate span the whole elapsed time.
                update = false;
            }
        }

        if (update) {
            lastTotal = total;
            lastUpdateTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void reset() {
        speed = 0;
        lastUpdateTime = 0;
    }

    @Override
    public void start(long startSize) {
        startTime = SystemClock.uptimeMillis();
        startTotal = startSize;
    }

    @Override
    public void end(long endSize) {
        if (startTime <= 0) {
            return;
        }

        long speedSize = endSize - startTotal;
        // Clearing lastUpdateTime makes the next update start a fresh baseline.
        lastUpdateTime = 0;

        // Example: start(0), then end(3000) after 600 ms, gives 5.
        long ts = SystemClock.uptimeMillis() - startTime;
        if (ts <= 0) {
            speed = (int) speedSize;
        } else {
            speed = (int) (speedSize / ts);
        }
    }
}
