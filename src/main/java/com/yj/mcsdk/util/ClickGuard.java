package com.yj.mcsdk.util;

import android.os.SystemClock;

/**
 * Tells a second tap within a second from a real one.
 */
public class ClickGuard {

    private static long lastClick;

    /** Whether this tap came less than a second after the last; records the tap either way. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 1000;
        lastClick = now;
        return fast;
    }
}
