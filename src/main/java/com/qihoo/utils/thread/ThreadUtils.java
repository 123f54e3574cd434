/*
 * Static helpers around a main-looper Handler and the shared BackgroundExecutors pool. post and
 * postDelayed queue work on the main thread, runOnUiThread runs work inline when already there,
 * and runInBackground hands work to the pool.
 */
package com.qihoo.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread posting and background execution.
 */
public class ThreadUtils {
    /**
     * Bound to the main looper when the class loads, so the class can first be used from any
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    /** Runs now when already on the main thread, else posts. */
    public static void runOnUiThread(Runnable r) {
        // A call from the main thread runs r before returning; a call from any other thread runs
        // it later, in queue order.
        if (getCurrentThread() == getMainThread()) {
            r.run();
        } else {
            post(r);
        }
    }

    public static void runOnMainThread(Runnable r) {
        runOnUiThread(r);
    }

    public static void runInBackground(Runnable r) {
        BackgroundExecutors.getInstance().execute(r);
    }

    public static void execute(Runnable r) {
        runInBackground(r);
    }

    public static Thread getCurrentThread() {
        return Thread.currentThread();
    }

    public static Thread getMainThread() {
        return Looper.getMainLooper().getThread();
    }

    public static long currentThreadId() {
        return getCurrentThread().getId();
    }

    public static long mainThreadId() {
        return getMainThread().getId();
    }

    public static Thread newThread(String name, int priority, Runnable r) {
        Thread thread = ThreadCreator.newThread(name, r);
        thread.setPriority(priority);
        return thread;
    }
}
