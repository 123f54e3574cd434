/*
 * Routes logging through android.util.Log. Debug output and assertion reports depend on the
 * debuggable flag that init reads, while error output is always written. Several methods are
 * aliases for d, e and the debug flag, and debug stays false until init runs.
 */
package com.qihoo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.util.Log;

/**
 * Log wrapper; debug output only when the app is debuggable.
 */
public class Logger {
    /**
     * Set when the class loads and reset by init to the moment of initialization.
     */
    public static long startElapsedRealtime = SystemClock.elapsedRealtime();
    private static boolean debug = false;

    public static void init(Context context) {
        startElapsedRealtime = SystemClock.elapsedRealtime();
        // The flag reflects the manifest's debuggable setting for the application.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void debug(String msg) {
        // Uses the fixed tag "Logger" for callers that give none.
        d("Logger", msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.d(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf makes a null message log as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String tag, String msg) {
        // Not gated on debug, so errors reach logcat in release builds too.
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** Reports a broken assumption in debug builds; never throws. */
    public static void assertTrue(boolean condition) {
        assertTrue(condition, "assertion failed");
    }

    public static void assertTrue(boolean condition, String msg) {
        // Release builds skip the report entirely; the caller evaluates the condition either way.
        if (!condition && debug) {
            // The exception only supplies a stack trace and is never thrown.
            Log.e("Logger", msg, new IllegalStateException(msg));
        }
    }

    public static String getCallStack() {
        // The new Throwable records the current stack, and its top frame is getCallStack itself.
        return Log.getStackTraceString(new Throwable());
    }
}
