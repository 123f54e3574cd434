/*
 * Runs posted tasks in order on one HandlerThread, which the first start or execute call starts.
 */
package com.qihoo.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs tasks one after another on its own named thread.
 */
public class TaskExecutor {
    private final HandlerThread thread;
    private Handler handler;

    public TaskExecutor(String name) {
        thread = new HandlerThread(name);
    }

    /**
     * Synchronised and guarded by handler, so the thread starts once; a second HandlerThread.start
     * would throw.
     */
    public synchronized void start() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public void execute(Runnable r) {
        start();
        handler.post(r);
    }
}
