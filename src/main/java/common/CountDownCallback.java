/*
 * Receives a countdown's per-second ticks and then its finish.
 */
package common;

public interface CountDownCallback {
    void onFinish();

    void onTick(int second);
}
