/*
 * Detects shakes from the default accelerometer and calls the callback's onSuccess with null for
 * each qualifying reading. start registers an anonymous listener at game rate and reports whether
 * a sensor exists; stop unregisters it. The listener keeps the previous time and x, y, z values in
 * fields shared across events and compares each new reading against them.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import analytics.ActionCallback;
import app.AppEnvironmentHolder;

/**
 * 抖动探测器
 */
public class ShakeDetector {

    /**
     * Readings less than 50 ms after the last accepted one are ignored. A speed of 1000 or more
     * counts as a shake.
     */
    public final int minInterval = 50;
    public final int shakeThreshold = 1000;

    public ActionCallback callback;
    public SensorEventListener sensorListener;

    /**
     * All of these start at 0, so the first reading is measured against a zero vector over a very
     * long interval, which gives a speed near zero.
     */
    public long lastTime;
    public float lastX , lastY , lastZ;

    public SensorManager getSensorManager() {
        return (SensorManager) AppEnvironmentHolder.getEnvironment().getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Each call replaces the callback. When a sensor exists, it also creates and registers a new
     * listener, and stop unregisters only the most recent one.
     */
    public boolean start(ActionCallback callback) {
        this.callback = callback;
        // 判断是否存在加速传感器
        boolean support = false;
        Sensor accelerometer = getSensorManager() != null ? getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (accelerometer == null) {
            support = false;
        } else {
            support = true;
            sensorListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {

                    long currentTime = System.currentTimeMillis();
                    long deltaTime = currentTime - lastTime;
                    if (deltaTime < minInterval) return;
                    lastTime = currentTime;

                    float curX = event.values[0];
                    float curY = event.values[1];
                    float curZ = event.values[2];

                    float deltaX = curX - lastX;
                    float deltaY = curY - lastY;
                    float deltaZ = curZ - lastZ;

                    lastX = curX;
                    lastY = curY;
                    lastZ = curZ;

                    // Speed is the change magnitude per millisecond scaled by 10000. For example,
                    // deltas of 3, 4 and 0 (magnitude 5) over 50 ms give 5 / 50 × 10000 = 1000,
                    // which counts as a shake.
                    double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / deltaTime * 10000;

                    if (speed >= shakeThreshold) {
                        ShakeDetector.this.callback.onSuccess(null);
                    }
                }
            };
            getSensorManager().registerListener(sensorListener, getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
        return support;
    }

    public void stop() {
        getSensorManager().unregisterListener(sensorListener);
    }

}
