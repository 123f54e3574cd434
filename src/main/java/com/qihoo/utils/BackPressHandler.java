package com.qihoo.utils;

import android.os.SystemClock;

/** Leaving needs a second back press within two seconds of the first. */
public class BackPressHandler {
    private static final long INTERVAL = 2000;
    private long lastPress;

    public boolean canGoBack() {
        long now = SystemClock.elapsedRealtime();
        boolean again = lastPress != 0 && now - lastPress <= INTERVAL;
        lastPress = again ? 0 : now;
        return again;
    }
}
