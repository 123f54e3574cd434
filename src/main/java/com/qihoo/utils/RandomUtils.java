/*
 * Shares one Random seeded once from uptime milliseconds; nextInt yields 0 to upperBound minus one
 * and rejects non-positive bounds.
 */
package com.qihoo.utils;

import android.os.SystemClock;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random(SystemClock.uptimeMillis());

    public static Random getRandom(){
        return random;
    }

    public static int nextInt(int upperBound) {
        return getRandom().nextInt(upperBound);
    }

}
